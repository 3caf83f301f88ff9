/*
 * Shows one spool file's text in a read-only, scrollable dialog owned by the connections frame,
 * closed by its OK button or the window close box. The caller passes the title and the full text,
 * and the constructor builds, sizes, centres and shows the dialog, so creating the object is all a
 * caller does. Its size comes from the frame returned by getPedFrame(), which must already have
 * been laid out.
 */
package com.ibm.wlm.ped;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.ScrollPane;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class FtpOutputFileFrame extends JDialog implements ActionListener {
	static String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\n" + "Package: com.ibm.wlm\n"
				+ "(C) Copyright Example Corp. 2006. All Rights Reserved.\n"
				+ "US Government Users Restricted Rights - Use, duplication or\n"
				+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private JButton okButton;
	private FtpConnectionsFrame ftpConnectionsFrame; // parent frame
	private ResourceBundle resources = null; // from PED

	public FtpOutputFileFrame(FtpConnectionsFrame pFtpConnectionsFrame, String pTitle, String pSpoolfile) {
		// The one-argument super constructor makes the dialog modeless, so this constructor
		// returns as soon as the dialog is shown and the caller keeps running.
		super(pFtpConnectionsFrame);
		this.ftpConnectionsFrame = pFtpConnectionsFrame;
		resources = Ped.resources;

		setTitle(pTitle);

		JTextArea textArea = new JTextArea(pSpoolfile);
		textArea.setEditable(false);

		ScrollPane scrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
		scrollPane.getVAdjustable().setUnitIncrement(1);
		scrollPane.getHAdjustable().setUnitIncrement(1);
		scrollPane.add(textArea);
		// The viewer takes 70% of the main frame in each direction, truncated: a 1000 x 800 frame
		// gives a 700 x 560 scroll area.
		int width = (int) (ftpConnectionsFrame.getPedFrame().getSize().getWidth() * 0.7);
		int height = (int) (ftpConnectionsFrame.getPedFrame().getSize().getHeight() * 0.7);
		scrollPane.setSize(width, height);
		scrollPane.setVisible(true);

		JPanel buttonPanel = new JPanel();

		// Button
		okButton = new JButton(resources.getString("OK"));
		// The mnemonic is the first character of the localized Ok_Key text, so that resource must
		// be non-empty or charAt throws while the dialog is being built.
		okButton.setMnemonic((int) resources.getString("Ok_Key").charAt(0));
		okButton.addActionListener(this);
		buttonPanel.add(okButton);

		buttonPanel.setVisible(true);

		// build dialog
		Container pane = getContentPane();
		pane.setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

		pane.add(scrollPane, BorderLayout.CENTER);
		pane.add(buttonPanel);

		this.pack();
		this.setResizable(false);
		this.setLocation(
				((Toolkit.getDefaultToolkit().getScreenSize().width - this.getSize().width) / 2),
				((Toolkit.getDefaultToolkit().getScreenSize().height - this.getSize().height) / 2));
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setVisible(true);
	}

	public void actionPerformed(ActionEvent tEvent) {
		Object source = tEvent.getSource();

		if (source == okButton) {
			this.okButton_actionPerformed(tEvent);
		}
	}

	/******************************************************************************/
	/* private methods, all the GUI stuff */
	/******************************************************************************/

	private void okButton_actionPerformed(ActionEvent tEvent) {
		dispose();
	}
}
