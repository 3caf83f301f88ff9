/*
 * Drives the File menu and toolbar jobs through the real Swing UI. Each test clicks menu items or
 * buttons, waits until the frame's document, title or status line changes, and compares them with
 * parsed files and localized messages. All tests share one frame that is started once. After each
 * test the teardown removes extra frames and drops the shown document, so every test starts from
 * one empty window. The Exit test hands this class's main to runOther and checks that the value
 * returned is 0.
 */
package com.ibm.wlm.ped;

import static com.ibm.wlm.ped.PedTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.PolicyElement;
import com.ibm.wlm.sld.PolicyErrorList;
import com.ibm.wlm.sld.PolicyWriter;
import com.ibm.wlm.sld.ServiceDefinition;
import com.ibm.wlm.sld.ServiceDefinitionParser;

/** New, Open, Save, Save As, Close and Exit from the File menu and the toolbar. */
class FileJobsTest {

	/**
	 * Frame title prefix; the absolute file path or "Untitled" follows it.
	 */
	static final String TITLE = "WLM Service Definition Editor - ";
	static PedFrame frame;
	static Ped ped;

	@BeforeAll
	static void startEmpty() {
		frame = start();
		ped = frame.getPed();
	}

	/** Back to one window without a document; changes are dropped. */
	@AfterEach
	void oneEmptyWindow() {
		edt(() -> {
			// The loop runs over a copy, so deleting frames from ped.pedFrames does not change the
			// list being iterated.
			for (PedFrame f : new ArrayList<PedFrame>(ped.pedFrames))
				if (f != frame)
					ped.deletePedFrame(f);
			ServiceDefinition doc = field(frame, "doc");
			// Only a frame that still holds a document needs closing; close_action(false) then
			// leaves it empty for the next test.
			if (doc != null) {
				doc.checkPoint(false);
				frame.close_action(false);
			}
		});
	}

	@Test
	void newTakesTheEmptyWindowThenANewOne() throws Exception {
		// Lifts the 2 s status hold so the status this click writes is the one read below, not one
		// left by an earlier step.
		noStatusHold(frame);
		click(menuItem(frame, "New"));
		waitFor(() -> doc(frame) != null);
		assertEquals(TITLE + "Untitled", edt(frame::getTitle));
		assertEquals(status("6004", null), status(frame));
		click(field(frame, "newButton"));
		// The supplier gives null until a second frame exists, then that frame, which waitFor
		// hands back.
		PedFrame other = waitFor(() -> frames().size() == 2 ? otherFrame() : null);
		waitFor(() -> doc(other) != null);
		assertEquals(TITLE + "Untitled", edt(other::getTitle));
		assertEquals(status("6004", null), status(other));
		assertNotSame(doc(frame), doc(other));
	}

	@Test
	void openShowsTheFilterAndThePathAndGoesToANewWindowFromAFullOne() throws Exception {
		File file = copyOfSample("filejobs-open.xml");
		noStatusHold(frame);
		click(menuItem(frame, "Open"));
		waitFor(() -> ped.fileChooser.isShowing());
		assertEquals("WLM Service Definitions (*.xml)", edt(() -> ped.fileChooser.getFileFilter().getDescription()));
		// A name without the xml extension must be rejected by the filter the chooser shows.
		assertFalse(ped.fileChooser.getFileFilter().accept(new File("WSE.properties")));
		chooseFile(ped, file);
		waitFor(() -> doc(frame) != null);
		assertEquals("SAMPLESD", doc(frame).getName());
		assertEquals(TITLE + file.getAbsolutePath(), edt(frame::getTitle));
		assertEquals(status("6002", file.getAbsolutePath()), status(frame));

		// The second Open comes from a full frame, so the file must go to a new frame while the
		// first keeps the very same document object.
		ServiceDefinition first = doc(frame);
		click(field(frame, "openButton"));
		chooseFile(ped, file);
		PedFrame other = waitFor(() -> frames().size() == 2 ? otherFrame() : null);
		waitFor(() -> doc(other) != null);
		assertSame(first, doc(frame));
		assertEquals(TITLE + file.getAbsolutePath(), edt(other::getTitle));
	}

	@Test
	void openOfAFileThatIsNoServiceDefinitionShowsTheParserMessage() throws Exception {
		// The XML is well formed but has a Workload root, so the parser refuses it with message
		// 9910 and parameter 2, and the frame must stay empty with its old title.
		File file = new File("filejobs-not-sd.xml");
		Files.writeString(file.toPath(), "<?xml version=\"1.0\"?>\n<Workload xmlns=\"http://www.ibm.com/WLM/ServiceDefinition/Level019\"/>\n");
		String title = edt(frame::getTitle);
		click(menuItem(frame, "Open"));
		chooseFile(ped, file);
		JDialog d = dialog("Message");
		JOptionPane pane = edt(() -> find(d, JOptionPane.class, p -> true));
		String expected = new WSEMessage("9910", "2").getLocalizedMessage();
		assertEquals(expected, pane.getMessage());
		answer(d, "OK");
		waitFor(() -> !d.isShowing());
		assertNull(doc(frame));
		assertEquals(1, frames().size());
		assertEquals(title, edt(frame::getTitle));
	}

	@Test
	void afterABadOpenFromAFullWindowCopyAndPasteThereStillReport() throws Exception {
		File file = new File("filejobs-not-sd.xml");
		Files.writeString(file.toPath(), "<Other/>");
		File full = copyOfSample("filejobs-full.xml");
		edt(() -> frame.open_action(full.getAbsolutePath()));
		click(menuItem(frame, "Open"));
		chooseFile(ped, file);
		JDialog d = dialog("Message");
		answer(d, "OK");
		waitFor(() -> !d.isShowing() && frames().size() == 2);

		click(field(frame, "tableLayout"));
		SDTableView tables = waitFor(() -> frame.getCurrentView() instanceof SDTableView ? (SDTableView) frame.getCurrentView() : null);
		SDTable reportClasses = edt(() -> {
			tables.setSelectedIndex(tables.indexOfTab("Report Classes"));
			return find(tables, SDTable.class, t -> t.isShowing());
		});
		// Selects the first row, so Copy has an element to put on the clipboard.
		edt(() -> reportClasses.changeSelection(0, 0, false, false));
		noStatusHold(frame);
		click(menuItem(frame, "Copy"));
		waitFor(() -> status("6014", null).equals(status(frame)));
		PolicyElement copy = ped.getClipboard();
		noStatusHold(frame);
		click(menuItem(frame, "Paste"));
		waitFor(() -> status("6017", null).equals(status(frame)));
		// The element selected after Paste must be the object that Copy put on the clipboard.
		assertSame(copy, edt(() -> reportClasses.selectedPolicyElement));
	}

	@Test
	void saveAsAppendsXmlAndSaveWritesTheChange() throws Exception {
		File file = copyOfSample("filejobs-save.xml");
		edt(() -> frame.open_action(file.getAbsolutePath()));
		File saved = new File("filejobs-saved.xml");
		// Deleted first, so waiting for it to exist proves this Save As wrote it.
		saved.delete();
		noStatusHold(frame);
		click(menuItem(frame, "Save_As"));
		// The name is given without an extension; Save As must append .xml, as the file waited for
		// below shows.
		chooseFile(ped, new File("filejobs-saved").getAbsoluteFile());
		waitFor(saved::exists);
		assertEquals(TITLE + saved.getAbsolutePath(), edt(frame::getTitle));
		assertEquals(status("6006", null), status(frame));
		assertEquals(text(doc(frame)), text(parse(saved)));

		edt(() -> { doc(frame).setDescription("Changed by Save"); return null; });
		noStatusHold(frame);
		// Save writes the same message 6006 as Save As did, so the line is emptied first to see
		// the new message arrive.
		edt(() -> ((StatusLine) field(frame, "statusLine")).setText(""));
		click(field(frame, "saveButton"));
		waitFor(() -> status(frame).length() > 0);
		assertEquals(status("6006", null), status(frame));
		assertEquals("Changed by Save", parse(saved).getDescription());
		assertEquals(text(doc(frame)), text(parse(saved)));
	}

	@Test
	void saveAsThatCannotWriteKeepsTheFileThatSaveWritesTo() throws Exception {
		File file = copyOfSample("filejobs-saveas-fails.xml");
		edt(() -> frame.open_action(file.getAbsolutePath()));
		edt(() -> { doc(frame).setDescription("Changed after a failed Save As"); return null; });
		noStatusHold(frame);
		click(menuItem(frame, "Save_As"));
		// The folder does not exist, so the write fails and the title must keep the original path.
		chooseFile(ped, new File("no-such-folder", "filejobs-saveas").getAbsoluteFile());
		// Only the start is compared with message 6007 built with an empty parameter.
		waitFor(() -> status(frame).startsWith(status("6007", "")));
		assertEquals(TITLE + file.getAbsolutePath(), edt(frame::getTitle));
		noStatusHold(frame);
		click(field(frame, "saveButton"));
		waitFor(() -> status("6006", null).equals(status(frame)));
		// Save must still write to the file that was opened, not to the path of the failed Save
		// As.
		assertEquals("Changed after a failed Save As", parse(file).getDescription());
	}

	@Test
	void closeOfAnUntitledDocumentWhoseSaveAsIsCancelledKeepsTheDocument() throws Exception {
		click(menuItem(frame, "New"));
		waitFor(() -> doc(frame) != null);
		ServiceDefinition untitled = doc(frame);
		edt(() -> { untitled.setDescription("Changed before Close"); return null; });
		click(menuItem(frame, "Close"));
		answer(dialog("Exit"), "Yes");
		waitFor(() -> ped.fileChooser.isShowing());
		edt(() -> ped.fileChooser.cancelSelection());
		waitFor(() -> !ped.fileChooser.isShowing());
		assertSame(untitled, doc(frame));
		assertEquals(TITLE + "Untitled", edt(frame::getTitle));
	}

	@Test
	void closeAsksToSaveAChangedDocumentAndEmptiesTheLastWindow() throws Exception {
		File file = copyOfSample("filejobs-close.xml");
		edt(() -> frame.open_action(file.getAbsolutePath()));
		edt(() -> { doc(frame).setDescription("Changed before Close"); return null; });
		click(menuItem(frame, "Close"));
		JDialog question = dialog("Exit");
		answer(question, "Yes");
		waitFor(() -> doc(frame) == null);
		assertEquals("Changed before Close", parse(file).getDescription());
		assertEquals(TITLE + "Untitled", edt(frame::getTitle));
		assertEquals(1, frames().size());
		AbstractButton save = menuItem(frame, "Save"), close = menuItem(frame, "Close");
		assertFalse(edt(() -> save.isEnabled() || close.isEnabled()));
	}

	@Test
	void exitAsksForEachWindowEndsWithZeroAndAllowsTheNextStart() throws Exception {
		File home = new File("filejobs-exit").getAbsoluteFile();
		home.mkdirs();
		File log = new File(home, ".WSELog"), logAtExit = new File(home, "log-at-exit");
		File file = copyOfSample("filejobs-exit.xml"), untitled = new File(home, "untitled.xml");
		// Both are deleted first, so what is read below comes from this run.
		logAtExit.delete();
		untitled.delete();
		// A return of 0 means Exit ended the other JVM; 9 comes from main when Exit did not end it
		// or a step failed.
		assertEquals(0, runOther(home, FileJobsTest.class, "exit-with-changes", file.getAbsolutePath()));
		assertEquals("Changed before Exit", parse(file).getDescription());
		assertEquals("Changed before Exit", parse(untitled).getDescription());
		// written false at exit, then removed because Ped registers it for deleteOnExit
		assertTrue(Files.readString(logAtExit.toPath()).contains("active=false"));
		assertFalse(log.exists());
		// A second start in the same home, with no file, must also end with 0 after the first
		// exit.
		assertEquals(0, runOther(home, FileJobsTest.class, "exit"));
	}

	// ---- the other JVM for Exit

	/** Runs the program, then Exit as a user does; exits with 9 when a step fails. */
	public static void main(String[] args) {
		try {
			// user.home is the folder the Exit test created, so each run's files stay apart.
			File home = new File(System.getProperty("user.home"));
			// shutdown hooks run before the files registered for deleteOnExit are removed
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				try {
					// Exceptions are dropped so that a missing file cannot stop the hook; the test
					// then fails on reading log-at-exit.
					Files.copy(Ped.pfile.toPath(), new File(home, "log-at-exit").toPath());
				} catch (Exception e) { }
			}));
			// The optional second argument is the file to open at start.
			Ped.main(args.length > 1 ? new String[] { args[1] } : new String[0]);
			PedFrame f = waitFor(() -> frames().isEmpty() ? null : frames().get(0));
			if (args[0].equals("exit-with-changes")) {
				waitFor(() -> doc(f) != null);
				click(menuItem(f, "New"));
				// Picks whichever of the two frames is not f.
				PedFrame g = waitFor(() -> frames().size() == 2 ? frames().get(frames().get(0) == f ? 1 : 0) : null);
				waitFor(() -> doc(g) != null);
				edt(() -> {
					doc(f).setDescription("Changed before Exit");
					doc(g).setDescription("Changed before Exit");
					return null;
				});
				click(menuItem(f, "Exit"));
				JDialog first = dialog("Exit");
				answer(first, "Yes");
				waitFor(() -> !first.isShowing());
				// The second question is for the untitled frame, which needs a file name; Save As
				// appends .xml, giving the untitled.xml the test reads.
				answer(dialog("Exit"), "Yes");
				chooseFile(f.getPed(), new File(home, "untitled"));
			} else {
				click(menuItem(f, "Exit"));
			}
			// Exit ends this JVM with 0; if it does not, 9 follows
			Thread.sleep(20000);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Reached only when Exit did not end the JVM within 20 s or a step threw.
		System.exit(9);
	}

	// ---- helpers

	static ServiceDefinition doc(PedFrame f) {
		// Reads the frame's private doc field; null means the frame is empty.
		return field(f, "doc");
	}

	static PedFrame otherFrame() {
		// Returns the first frame other than the shared one, or null when there is none.
		for (PedFrame f : frames())
			if (f != frame)
				return f;
		return null;
	}

	static String status(PedFrame f) {
		return ((StatusLine) field(f, "statusLine")).getText();
	}

	static String status(String id, String param) {
		// Status lines show the message text without its id, so the expected value is built the
		// same way.
		return new WSEMessage(id, param).getLocalizedMessageWithoutId();
	}

	/** A status message is kept 2 s; the test does not wait for that. */
	static void noStatusHold(PedFrame f) throws Exception {
		// Zeroing this private field lifts the hold before the next action.
		java.lang.reflect.Field hold = PedFrame.class.getDeclaredField("ntsLCT");
		hold.setAccessible(true);
		edt(() -> { hold.setLong(f, 0); return null; });
	}

	static File copyOfSample(String name) throws Exception {
		File file = new File(name);
		// Replaces any earlier copy, so each test starts from the unchanged sample even if another
		// test saved into a file with this name.
		Files.copy(Path.of(sample()), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		return file;
	}

	static ServiceDefinition parse(File file) throws Exception {
		// Reads the file back apart from the editor; the errors go to a fresh list that nobody
		// reads.
		return new ServiceDefinitionParser().parseWithCompletion(file.getPath(), new PolicyErrorList());
	}

	static String text(ServiceDefinition doc) throws Exception {
		// Works on a duplicate, so transformTo does not touch the document the frame shows.
		ServiceDefinition copy = doc.duplicate();
		copy.transformTo(copy.getFunctionLevel());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Comparing the written text of two documents compares them as they would be saved.
		new PolicyWriter(false).write(copy, out);
		return out.toString("UTF-8");
	}
}
