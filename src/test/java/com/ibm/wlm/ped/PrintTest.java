/*
 * Checks the print view of the toolbar and the Print menu item on the sample. The first test reads
 * the HTML document on display, edits the description in the table view and expects the print view
 * to show the new text. The second test writes a shell script named xdg-open into bin and prints
 * only the workloads section. It then waits for the script's output file and compares the opened
 * URL and the written report.
 */
package com.ibm.wlm.ped;

import static com.ibm.wlm.ped.PedTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.Document;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The print view and File > Print. The test JVM has stubs/ and then target/run/bin on its PATH
 * (pom.xml), so the program's cmd /C start "" <url> runs stubs/cmd, which hands the URL to the
 * xdg-open this test puts into target/run/bin; that one writes the URL to a file.
 */
class PrintTest {

	static PedFrame frame;
	static File bin = new File("bin");

	@BeforeAll
	static void startWithTheSample() throws Exception {
		frame = start(sample());
	}

	@AfterAll
	static void removeTheOpener() {
		// The files go first because File.delete removes a directory only when it is empty.
		new File(bin, "xdg-open").delete();
		new File(bin, "opened").delete();
		bin.delete();
	}

	@Test
	void thePrintViewShowsTheDocumentAlsoAfterAnEdit() throws Exception {
		click(toolButton("PrintPreviewTip"));
		// The condition is polled because the report is filled in after the button press. The
		// three strings come from different parts of the sample.
		waitFor(() -> shownReport().contains("Hand-written sample definition") && shownReport().contains("RGQUIES")
				&& shownReport().contains("00:00:00.500"));

		click(toolButton("TableViewTip"));
		JTextField description = waitFor(() -> find(frame.getContentPane(), JTextField.class,
				t -> t.isShowing() && "Hand-written sample definition".equals(t.getText())));
		edt(() -> description.setText("Edited description"));
		// Switching back must show the edit, so the print view has to build its text from the
		// current document, not from the first display.
		click(toolButton("PrintPreviewTip"));
		waitFor(() -> shownReport().contains("Edited description"));
	}

	@Test
	void printOfOneSectionWritesItsReportAndOpensIt() throws Exception {
		bin.mkdir();
		File opener = new File(bin, "xdg-open");
		File opened = new File(bin, "opened");
		// An output file left from an earlier run would end the wait below at once.
		opened.delete();
		// The script writes to a .new file and then renames it. opened therefore appears only with
		// its whole content, and the read after the wait cannot see a partly written line.
		Files.writeString(opener.toPath(), "#!/bin/sh\necho \"$1\" > " + opened.getAbsolutePath() + ".new\nmv "
				+ opened.getAbsolutePath() + ".new " + opened.getAbsolutePath() + "\n");
		opener.setExecutable(true);

		click(menuItem(frame, "Print"));
		JDialog dialog = dialog(PedUtil.getApplResourceString("PrintSelectionTitle"));
		click(edt(() -> find(dialog, JRadioButton.class, b -> "Workloads".equals(b.getText()))));
		answer(dialog, PedUtil.getApplResourceString("OK"));
		waitFor(() -> opened.exists());

		String report = System.getProperty("java.io.tmpdir") + "WSEPrint.html";
		// trim drops the line feed that echo adds.
		assertEquals("file:///" + report, Files.readString(opened.toPath()).trim());
		String html = Files.readString(new File(report).toPath());
		// The report is the failure message, so a failing run shows what was printed. Names of
		// other sections must not appear, only those of the chosen Workloads section.
		assertTrue(html.contains("ONLHI") && html.contains("SRVLO"), html);
		assertFalse(html.contains("RGLIMIT") || html.contains("DAYTIME") || html.contains("RONLINE"), html);
	}

	private static JButton toolButton(String tipKey) {
		String tip = PedUtil.getApplResourceString(tipKey);
		return edt(() -> find(frame.getContentPane(), JButton.class, b -> tip.equals(b.getToolTipText())));
	}

	/** The text of the print view on display. */
	private static String shownReport() {
		HtmlReportPane pane = find(frame.getContentPane(), HtmlReportPane.class, p -> p.isShowing());
		// An empty string keeps the waitFor condition false until a print view is showing, instead
		// of failing on null.
		if (pane == null)
			return "";
		Document d = pane.getDocument();
		try {
			return d.getText(0, d.getLength());
		} catch (Exception e) {
			// Wrapped unchecked so that the method can be called inside the polled conditions.
			throw new RuntimeException(e);
		}
	}
}
