package com.ibm.wlm.ped;

import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.text.Document;

/**
 * Pane for the HTML report of the print view.
 */
public class HtmlReportPane extends JEditorPane {

	static String copyright() {
		return Copyright.copyright;
	}

	public HtmlReportPane() {
		super();
	}

	/**
	 * Loads the page, also when it is the page already shown: the report file is rewritten
	 * before each call.
	 */
	public void setPage(String url) throws IOException {
		// JEditorPane skips loading when the document already comes from this URL.
		getDocument().putProperty(Document.StreamDescriptionProperty, null);
		super.setPage(url);
	}
}
