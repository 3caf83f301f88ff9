/*
 * Starts the editor with the sample, checks the main window shows its menus, toolbar and document,
 * and checks a second start in another JVM ends with exit code 4 while the first instance's log
 * file says it is active.
 */
package com.ibm.wlm.ped;

import static com.ibm.wlm.ped.PedTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JToolBar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.wlm.sld.ServiceDefinition;

class PedStartTest {

	static PedFrame frame;

	@BeforeAll
	static void startWithTheSample() throws Exception {
		frame = start(sample());
	}

	@Test
	void showsTheMainWindowWithMenuBarToolbarAndTheDocument() throws Exception {
		assertTrue(edt(() -> frame.getJMenuBar().getMenuCount() >= 4));
		assertNotNull(edt(() -> find(frame.getContentPane(), JToolBar.class, t -> "toolBar".equals(t.getName()))));
		ServiceDefinition doc = field(frame, "doc");
		assertEquals("SAMPLESD", doc.getName());
		assertNotNull(edt(() -> find(frame.getContentPane(), SDTable.class, t -> true)));
	}

	@Test
	void aSecondStartEndsWithExit4AndLeavesTheLog() throws Exception {
		// startOther answers each dialog of the second JVM with its first button, so it ends with
		// an exit code.
		assertEquals(4, startOther());
		assertTrue(Ped.pfile.exists());
		Properties log = new Properties();
		try (FileInputStream in = new FileInputStream(Ped.pfile)) {
			log.load(in);
		}
		assertEquals("true", log.getProperty("active"));
	}
}
