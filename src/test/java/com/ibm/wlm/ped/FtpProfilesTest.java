/*
 * Exercises the FTP profile and connection dialogs through the Swing UI. Profiles and connections
 * are created, edited, copied and removed by filling private dialog fields and pressing buttons
 * found by their localized labels. Results are checked through PedConstant.profileManager and the
 * .WSEConnections properties file. The file is deleted before the shared frame starts and after
 * all tests; within a run, what one test saves stays for the next, so each test uses its own
 * names.
 */
package com.ibm.wlm.ped;

import static com.ibm.wlm.ped.PedTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.wlm.sld.ServiceDefinition;

/** Options > FTP-Profiles and the connections of File > Transfer; the helpers serve FtpTransferTest too. */
class FtpProfilesTest {

	/**
	 * Localized OK label, used to answer the message dialogs.
	 */
	static final String OK = UIManager.getString("OptionPane.okButtonText");
	/**
	 * Relative path, so it is the connections file in the working directory.
	 */
	static final File CONNECTIONS = new File(".WSEConnections");
	static PedFrame frame;

	@BeforeAll
	static void startEmpty() {
		CONNECTIONS.delete();
		frame = start();
	}

	@AfterAll
	static void removeConnectionsFile() {
		CONNECTIONS.delete();
	}

	@Test
	void newProfileIsKeptInTheConnectionsFile() throws Exception {
		newProfile("NEW", "A", "SCRIPTS", 2121);
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(CONNECTIONS)) {
			p.load(in);
		}
		// Titles are kept in one comma-joined property, and NEW is expected after a comma in it.
		assertTrue(p.getProperty("profileTitles").contains(",NEW"));
		// The per-profile keys are the profile name followed by the field name; serverType and
		// msgClass are not set by newProfile, so those two come from the dialog's own values.
		assertEquals("127.0.0.1 2121 USER1 FTP IBM-1047 A H SCRIPTS", String.join(" ", p.getProperty("NEWhostname"),
				p.getProperty("NEWport"), p.getProperty("NEWusername"), p.getProperty("NEWserverType"),
				p.getProperty("NEWcodepage"), p.getProperty("NEWjobClass"), p.getProperty("NEWmsgClass"),
				p.getProperty("NEWscriptDS")));
	}

	@Test
	void editRenamesTheProfileAlsoInItsConnections() {
		newProfile("ED", "", "", 21);
		// The connection points at ED, so the rename must reach its profile entry too.
		newConnection("EDCONN", "SD", "sd.xml", "ED");
		JDialog d = pressOnProfile("ED", "Edit_for_FTPCon");
		// The editor must open filled with the saved values.
		assertEquals("127.0.0.1", edt(() -> ((JTextField) field(d, "hostnameTF")).getText()));
		save(d, "titleTF", "EDITED", "portTF", "2122");
		assertEquals("2122", PedConstant.profileManager.getProfileData("EDITED")[ProfileManager.PROFILE_PORT]);
		assertFalse(names(false).contains("ED"));
		assertEquals("EDITED", PedConstant.profileManager.getConnectionData("EDCONN")[ProfileManager.CONN_PROFILE]);
	}

	@Test
	void copyNeedsANewNameAndKeepsTheOriginal() {
		newProfile("CP", "B", "", 2123);
		JDialog d = pressOnProfile("CP", "Copy_for_FTPCon");
		// Saving the copy under the original's title must be refused with a message, leaving the
		// dialog open for the new title.
		answer(d, res("Save_for_FTPCon"));
		assertEquals(res("Unique_title_required"), message(OK));
		save(d, "titleTF", "CPCOPY");
		assertArrayEquals(PedConstant.profileManager.getProfileData("CP"),
				PedConstant.profileManager.getProfileData("CPCOPY"));
	}

	@Test
	void removeDeletesAProfile() {
		newProfile("RM", "", "", 21);
		pressOnProfile("RM", "Remove_for_FTPCon");
		waitFor(() -> !names(false).contains("RM"));
	}

	@Test
	void removeRefusesAProfileThatAConnectionUses() {
		newProfile("USED", "", "", 21);
		newConnection("USER", "SD", "sd.xml", "USED");
		// The connection USER uses USED, so Remove must refuse with a message and keep the
		// profile.
		pressOnProfile("USED", "Remove_for_FTPCon");
		assertEquals(res("Profile_inuse_error"), message(OK));
		assertTrue(names(false).contains("USED"));
	}

	@Test
	void enterOpensTheEditorOfTheSelectedRow() {
		// The second profile and connection make sure that Enter opens the editor of the selected
		// row and not of some other one.
		newProfile("ENTER1", "", "", 21);
		newProfile("ENTER2", "", "", 21);
		newConnection("ENTER1", "SD", "sd.xml", "ENTER1");
		newConnection("ENTER2", "SD", "sd.xml", "ENTER1");
		enter(field(profiles(), "profileTable"), "ENTER1", false);
		JDialog d = window(FtpProfileFrame.class);
		assertEquals(res("FTP_Profile") + " ENTER1", d.getTitle());
		answer(d, res("Cancel"));
		enter(field(connections(), "connTable"), "ENTER1", true);
		d = window(FtpConnectionFrame.class);
		assertEquals(res("FTP_Connection") + " ENTER1", d.getTitle());
		answer(d, res("Cancel"));
	}

	@Test
	void newEditCopyAndRemoveConnections() {
		newProfile("CONN", "", "", 21);
		newConnection("C1", "SD1", "c1.xml", "CONN");
		// The first three connection entries hold the host directory, the local file and the
		// profile.
		assertEquals("[SD1, c1.xml, CONN]", Arrays.toString(
				Arrays.copyOf(PedConstant.profileManager.getConnectionData("C1"), 3)));
		save(pressOnConnection("C1", "Edit_for_FTPCon"), "hostDirTF", "SD2");
		JDialog d = pressOnConnection("C1", "Copy_for_FTPCon");
		answer(d, res("Save_for_FTPCon"));
		assertEquals(res("Unique_title_required"), message(OK));
		save(d, "titleTF", "C2");
		assertEquals("SD2", PedConstant.profileManager.getConnectionData("C2")[ProfileManager.CONN_HOST_DIR]);
		pressOnConnection("C1", "Remove_for_FTPCon");
		waitFor(() -> !names(true).contains("C1") && names(true).contains("C2"));
	}

	@Test
	void openOpensTheLocalFileInTheEditor() throws Exception {
		newProfile("OPEN", "", "", 21);
		// The local file is the sample, whose service definition is named SAMPLESD.
		newConnection("OPEN", "SD", sample(), "OPEN");
		pressOnConnection("OPEN", "Open");
		// Any frame may take the opened file, so all frames are searched.
		waitFor(() -> frames().stream().anyMatch(f -> field(f, "doc") != null
				&& "SAMPLESD".equals(((ServiceDefinition) field(f, "doc")).getName())));
	}

	// ---- helpers, also used by FtpTransferTest ----

	static String res(String key) {
		return Ped.resources.getString(key);
	}

	/** Options > FTP-Profiles. */
	static FtpProfilesFrame profiles() {
		// Clicked every time; the wait accepts the dialog once the Ped field holds it and it
		// shows.
		click(menuItem(frame, "FTPProfiles"));
		return waitFor(() -> frame.getPed().ftpProfilesFrame != null && frame.getPed().ftpProfilesFrame.isShowing()
				? frame.getPed().ftpProfilesFrame : null);
	}

	/** File > Transfer. */
	static FtpConnectionsFrame connections() {
		click(menuItem(frame, "Transfer"));
		return waitFor(() -> frame.getPed().ftpConnectionsFrame != null
				&& frame.getPed().ftpConnectionsFrame.isShowing() ? frame.getPed().ftpConnectionsFrame : null);
	}

	static void newProfile(String name, String jobClass, String scriptDS, int port) {
		answer(profiles(), res("New_for_FTPCon"));
		save(window(FtpProfileFrame.class), "titleTF", name, "hostnameTF", "127.0.0.1", "portTF", "" + port,
				"usernameTF", "USER1", "codepageCombo", "IBM-1047", "jobClassTF", jobClass, "scriptTF", scriptDS);
	}

	static void newConnection(String name, String hostDir, String localFile, String profile) {
		answer(connections(), res("New_for_FTPCon"));
		save(window(FtpConnectionFrame.class), "titleTF", name, "hostDirTF", hostDir, "localDirTF", localFile,
				"profileCombo", profile);
	}

	/** Selects the row of the profile and presses the button; returns the dialog it opens, if any. */
	static JDialog pressOnProfile(String name, String buttonKey) {
		FtpProfilesFrame p = profiles();
		return press(p, field(p, "profileTable"), name, false, buttonKey);
	}

	static JDialog pressOnConnection(String name, String buttonKey) {
		FtpConnectionsFrame c = connections();
		return press(c, field(c, "connTable"), name, true, buttonKey);
	}

	private static JDialog press(JDialog list, JTable table, String name, boolean connection, String buttonKey) {
		// Windows open before the press, so the dialog the button opens is found as the one not
		// among them.
		Window[] before = Window.getWindows();
		edt(() -> select(table, name, connection));
		answer(list, res(buttonKey));
		// Only Edit and Copy open a dialog; other buttons get null back.
		return buttonKey.startsWith("Edit") || buttonKey.startsWith("Copy") ? waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && !Arrays.asList(before).contains(w) && w instanceof JDialog)
					return (JDialog) w;
			return null;
		}) : null;
	}

	private static void select(JTable table, String name, boolean connection) {
		// The row is the name's position in the profile manager's list, so the table must show the
		// names in that order; the name must be listed, since indexOf gives -1 otherwise.
		int row = names(connection).indexOf(name);
		table.setRowSelectionInterval(row, row);
	}

	static java.util.List<String> names(boolean connections) {
		String[] names = connections ? PedConstant.profileManager.getConnectionNames()
				: PedConstant.profileManager.getProfileNames();
		// No names at all gives an empty list instead of null.
		return names == null ? java.util.List.of() : Arrays.asList(names);
	}

	/** Selects the row and presses and releases Enter on the table, as the keyboard does. */
	private static void enter(JTable table, String name, boolean connection) {
		edt(() -> select(table, name, connection));
		// Posted with invokeLater and not waited for, so the test thread stays free to find the
		// dialog the Enter key opens.
		SwingUtilities.invokeLater(() -> {
			for (int id : new int[] {KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED})
				table.dispatchEvent(new KeyEvent(table, id, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
		});
	}

	/** Fills the dialog's fields (private field name, value) and saves it. */
	static void save(JDialog d, String... nameValue) {
		edt(() -> {
			// Arguments come in pairs of field name and value.
			for (int i = 0; i < nameValue.length; i += 2) {
				Object f = field(d, nameValue[i]);
				// Text fields get the text; any other named field is taken as a combo box and gets
				// the value as its selected item.
				if (f instanceof JTextField)
					((JTextField) f).setText(nameValue[i + 1]);
				else
					((JComboBox<?>) f).setSelectedItem(nameValue[i + 1]);
			}
		});
		answer(d, res("Save_for_FTPCon"));
		// Waits for a save that closes the dialog; a refused save leaves it open, which is why the
		// copy tests press Save themselves and read the message.
		waitFor(() -> !d.isShowing());
	}

	static <T extends Window> T window(Class<T> type) {
		// Returns the first showing window of the type, waiting until one appears.
		return waitFor(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
			return null;
		});
	}

	/** Waits for a message dialog, answers it with the button and returns its message. */
	static String message(String button) {
		JOptionPane pane = waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					// Only an option pane with a String message counts, so a dialog without a text
					// message is passed over.
					JOptionPane p = find((JDialog) w, JOptionPane.class, x -> x.getMessage() instanceof String);
					if (p != null)
						return p;
				}
			return null;
		});
		JDialog d = (JDialog) SwingUtilities.getWindowAncestor(pane);
		answer(d, button);
		waitFor(() -> !d.isShowing());
		// The message is read from the pane after its dialog has closed.
		return (String) pane.getMessage();
	}
}
