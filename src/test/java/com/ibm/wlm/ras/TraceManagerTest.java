/*
 * Checks that a trace file added for one log component receives that component's debug trace but
 * not another component's, using the shared trace manager and a temporary folder.
 */
package com.ibm.wlm.ras;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TraceManagerTest {

	@Test
	void componentTraceGoesToTheFileItsSettingsName(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("policy.trc");
		TraceManager manager = TraceManager.getTraceManager();
		manager.setLevel(LogComponent.POLICY, TraceLevel.LEVEL_DEBUG);
		manager.addTraceFile(LogComponent.POLICY, new TraceFileSettings(file.toString(), 0, 1, false));
		WSELogger.getLogger(LogComponent.POLICY).debugTrace("ACLASS", "aMethod()", "traced text");
		// DOMAIN gets no level or file in this test, so its text must not reach policy.trc.
		WSELogger.getLogger(LogComponent.DOMAIN).debugTrace("BCLASS", "bMethod()", "other text");
		manager.reset();
		// The file is read only after reset(), so the assertions see what the manager wrote up to
		// then.
		String trace = Files.readString(file);
		assertTrue(trace.contains("traced text"), trace);
		assertFalse(trace.contains("other text"), trace);
	}
}
