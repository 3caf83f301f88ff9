/*
 * Exercises File > Transfer end to end against an FTP host that ftphost.HostStub serves from a
 * temporary directory. One static setup starts the host and the editor, creates the XML, REX and
 * JOB profiles and puts the two conversion scripts on the host. Each test then creates a
 * connection, presses Upload or Download and gives the password through transfer, and answers each
 * message in the order the program shows them. The host keeps each data set as a file under host
 * named with the USER1 prefix, and a PDS as a directory with one file per member, so tests can
 * seed and inspect the host directly. All tests share the editor window and the host, so each uses
 * its own connection, data set and local file names.
 */
package com.ibm.wlm.ped;

import static com.ibm.wlm.ped.FtpProfilesTest.*;
import static com.ibm.wlm.ped.PedTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.ftpserver.FtpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import com.ibm.wlm.ftp.PedFTPClient;
import com.ibm.wlm.sld.ServiceDefinition;

/**
 * File > Transfer against the stand-in host (stubs/java/ftphost): upload and download in the three
 * modes a profile selects, a failed conversion job, a wrong password.
 */
@Timeout(value = 2, unit = TimeUnit.MINUTES, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class FtpTransferTest {

	/**
	 * Localized option-pane button texts, handed to message to choose which button answers a
	 * question.
	 */
	static final String NO = UIManager.getString("OptionPane.noButtonText");
	static final String YES = UIManager.getString("OptionPane.yesButtonText");
	/**
	 * Absolute path of the directory the host serves; a data set SDXML of USER1 is the file
	 * USER1.SDXML in it.
	 */
	static File host;
	static FtpServer server;
	static String sample;

	@BeforeAll
	static void startHostAndProgram() throws Exception {
		// Removes whatever CONNECTIONS holds from an earlier run, so the profiles and connections
		// below start from nothing; stopHost removes it again.
		CONNECTIONS.delete();
		host = Files.createTempDirectory(Path.of(""), "ftphost").toFile().getAbsoluteFile();
		int port = freePort();
		server = ftphost.HostStub.start(port, host, "USER1", "PASS1", 0, 0);
		// Stored in FtpProfilesTest because its statically imported helpers, and the frame read by
		// aDownloadOpenedAtTheQuestionShowsInTheEditor, use that field.
		FtpProfilesTest.frame = start();
		sample = Files.readString(Path.of(sample()));
		// the three modes: no job class; job class; job class and script data set
		newProfile("XML", "", "", port);
		newProfile("REX", "A", "", port);
		newProfile("JOB", "A", "SCRIPTS", port);
		// The scripts go in as members XML2PDS and PDS2XML of SCRIPTS, which the JOB profile names
		// as its script data set; they are sent with the IBM-1047 code page.
		PedFTPClient ftp = new PedFTPClient("127.0.0.1", port, "FTP", "USER1", "PASS1", "IBM-1047");
		ftp.putFile("xml_2_ispf_REXX.txt", "SCRIPTS(XML2PDS)", true);
		ftp.putFile("ispf_2_xml_REXX.txt", "SCRIPTS(PDS2XML)", true);
	}

	@AfterAll
	static void stopHost() {
		server.stop();
		CONNECTIONS.delete();
	}

	@ParameterizedTest
	@ValueSource(strings = {"XML", "REX", "JOB"})
	void uploadThenDownloadBringsBackTheDocument(String mode) throws Exception {
		// One local file per mode, so the three runs do not share a file.
		File local = new File("transfer-" + mode + ".xml").getAbsoluteFile();
		Files.writeString(local.toPath(), sample);
		// Connection name, host data set (SDXML, SDREX or SDJOB under USER1), local file and the
		// profile of the same name.
		newConnection(mode, "SD" + mode, local.getPath(), mode);
		transfer(mode, "Upload", "PASS1");
		assertEquals(res("Upload_complete"), message(OK));
		if (!mode.equals("XML")) {
			// the download job must make the XML data set again from the PDS the upload job made
			assertTrue(new File(host, "USER1.SD" + mode + "/SERVDEF").isFile());
			// The delete succeeding also proves the upload left the XML data set there.
			assertTrue(new File(host, "USER1.SD" + mode + ".XML").delete());
		}
		// Without this the download would first ask whether to replace the existing local file, as
		// it does in the failed-job test.
		local.delete();
		transfer(mode, "Download", "PASS1");
		assertEquals(res("Download_successful_open_ServiceDefinition"), message(NO));
		assertEquals(res("Download_complete"), message(OK));
		// Compares lists of lines, so the round trip may change line endings without failing.
		assertEquals(sample.lines().toList(), Files.readAllLines(local.toPath()));
	}

	@Test
	void aDownloadOpenedAtTheQuestionShowsInTheEditor() throws Exception {
		// Seeds the data set straight into the host directory; no upload is needed for a download.
		Files.writeString(new File(host, "USER1.OPEN").toPath(), sample);
		File local = new File("transfer-open.xml").getAbsoluteFile();
		local.delete();
		newConnection("OPEN", "OPEN", local.getPath(), "XML");
		// the document goes into the window on the event thread; built beside it, the two deadlock
		List<Boolean> onEventThread = new ArrayList<Boolean>();
		// The title changes when the downloaded document is shown, so this records the thread of
		// each change.
		frame.addPropertyChangeListener("title", e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
		transfer("OPEN", "Download", "PASS1");
		assertEquals(res("Download_successful_open_ServiceDefinition"), message(YES));
		// waitFor polls until the frame's doc field is no longer null.
		ServiceDefinition doc = waitFor(() -> field(frame, "doc"));
		assertEquals("SAMPLESD", doc.getName());
		// Exactly one title change, made on the event thread.
		assertEquals(List.of(true), onEventThread);
	}

	@Test
	void anEmptyDataSetIsDownloadedAsAnEmptyFile() throws Exception {
		// the host closes the data connection without sending anything
		Files.writeString(new File(host, "USER1.EMPTY").toPath(), "");
		File local = new File("transfer-empty.xml").getAbsoluteFile();
		local.delete();
		newConnection("EMPTY", "EMPTY", local.getPath(), "XML");
		transfer("EMPTY", "Download", "PASS1");
		assertEquals(res("Download_successful_open_ServiceDefinition"), message(NO));
		assertEquals(res("Download_complete"), message(OK));
		assertEquals(0, local.length());
	}

	@Test
	void aFailedJobShowsItsSpoolFilesAndContinueReplacesTheLocalFile() throws Exception {
		// the XML data set is there, the PDS the download job reads is not
		Files.writeString(new File(host, "USER1.NOPDS.XML").toPath(), sample);
		File local = new File("transfer-nopds.xml").getAbsoluteFile();
		// A different local file, so continuing must ask before replacing it.
		Files.writeString(local.toPath(), "<Old/>");
		newConnection("NOPDS", "NOPDS", local.getPath(), "REX");
		transfer("NOPDS", "Download", "PASS1");
		// Compared with startsWith, since the message goes on past the resource text.
		assertTrue(message(OK).startsWith(res("Conversion_Job_not_successful")));
		FtpOutputListFrame list = window(FtpOutputListFrame.class);
		java.awt.List spool = field(list, "spoolfileList");
		assertEquals(3, (int) edt(() -> spool.getItemCount()));
		// The third spool file is the one that holds the DD message checked below.
		edt(() -> spool.select(2));
		answer(list, res("select"));
		FtpOutputFileFrame file = window(FtpOutputFileFrame.class);
		assertTrue(edt(() -> find(file, JTextArea.class, t -> true).getText())
				.contains("DD PDS: DATA SET USER1.NOPDS NOT FOUND"));
		answer(file, res("OK"));
		// Continue goes on with the download although the job failed, reaching the replace
		// question because local already exists.
		answer(list, res("continue"));
		assertEquals(res("There_is_a_file_with_the_same_filename"), message(YES));
		assertEquals(res("Download_successful_open_ServiceDefinition"), message(NO));
		assertEquals(res("Download_complete"), message(OK));
		// The old local content is replaced by the XML data set from the host.
		assertEquals(sample.lines().toList(), Files.readAllLines(local.toPath()));
	}

	@Test
	void anUploadOverAnExistingDataSetAsksAndNoKeepsIt() throws Exception {
		File target = new File(host, "USER1.KEEP");
		Files.writeString(target.toPath(), "<Kept/>");
		File local = new File("transfer-keep.xml").getAbsoluteFile();
		Files.writeString(local.toPath(), sample);
		newConnection("KEEP", "KEEP", local.getPath(), "XML");
		transfer("KEEP", "Upload", "PASS1");
		// Answering No to the question about the existing data set cancels the upload.
		assertEquals(res("There_is_a_file_with_the_same_filename_on_the_Host"), message(NO));
		assertEquals(res("Upload_cancelled"), message(OK));
		assertEquals("<Kept/>", Files.readString(target.toPath()));
	}

	@Test
	void aJobStillQueuedOrRunningIsWaitedFor() throws Exception {
		int port = freePort();
		// the program asks for the output about every 4.5 s: first in the input queue, then active,
		// and the job ends well between two of its questions
		FtpServer slow = ftphost.HostStub.start(port, host, "USER1", "PASS1", 3000, 4500);
		try {
			// Job class A with no script data set, like the REX profile.
			newProfile("SLOW", "A", "", port);
			File local = new File("transfer-slow.xml").getAbsoluteFile();
			Files.writeString(local.toPath(), sample);
			newConnection("SLOW", "SDSLOW", local.getPath(), "SLOW");
			transfer("SLOW", "Upload", "PASS1");
			// the notes of the progress monitor, until the upload is complete
			Set<String> shown = new HashSet<String>();
			// Polls until the completion note appears, collecting every label text along the way,
			// since the queue and active notes show only for a while.
			waitFor(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing())
						find((JDialog) w, JLabel.class, l -> {
							shown.add(l.getText());
							return false;
						});
				return shown.contains(res("Upload_complete"));
			});
			assertEquals(res("Upload_complete"), message(OK));
			// The message of the assertion lists the notes seen, for diagnosis when a state was
			// missed.
			assertTrue(shown.containsAll(List.of(res("Job_in_Input_Queue"), res("Job_active"))), shown.toString());
			assertTrue(new File(host, "USER1.SDSLOW/SERVDEF").isFile());
		} finally {
			// Stopped in finally so the second host does not keep running after a failed
			// assertion.
			slow.stop();
		}
	}

	@Test
	void aWrongPasswordSaysSo() {
		newConnection("PW", "SDPW", "transfer-pw.xml", "XML");
		transfer("PW", "Download", "WRONG");
		String m = message(OK);
		// 530 is the FTP reply code for a login that was not accepted.
		assertTrue(m.startsWith(res("Connect_failed")) && m.contains("530"), m);
	}

	private static int freePort() throws Exception {
		// Port 0 lets the system choose a free port; the socket is closed again before the host
		// binds to that number.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Selects the connection, presses Upload or Download and gives the password. */
	private static void transfer(String connection, String buttonKey, String password) {
		FtpConnectionsFrame c = connections();
		// waitFor treats false as not yet, so this blocks until the connections window enables its
		// buttons.
		waitFor(() -> ((JButton) field(c, "uploadButton")).isEnabled());
		pressOnConnection(connection, buttonKey);
		FtpPasswordFrame p = window(FtpPasswordFrame.class);
		edt(() -> ((JPasswordField) field(p, "passwordField")).setText(password));
		// answer clicks through invokeLater, so the modal dialogs this opens do not block the test
		// thread.
		answer(p, res("OK"));
	}
}
