/*
 * Asks for a password in a modal dialog and hands it to the owning connections frame. Because the
 * dialog is modal and made visible at the end of the constructor, the constructor returns only
 * after the user presses OK, presses Enter in the field, presses Cancel or closes the window. OK
 * and Enter store the typed text through setPassword before closing. Cancel and the close box
 * close without calling it, so the frame keeps whatever password it already had.
 */
package com.ibm.wlm.ped;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class FtpPasswordFrame extends JDialog implements ActionListener {
	static String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\n" + "Package: com.ibm.wlm\n"
				+ "(C) Copyright Example Corp. 2006. All Rights Reserved.\n"
				+ "US Government Users Restricted Rights - Use, duplication or\n"
				+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private JPasswordField passwordField;
	private JButton okButton;
	private JButton cancelButton;
	private FtpConnectionsFrame connectionFrame; // parent frame
	private ResourceBundle resources = null; // from PED

	public FtpPasswordFrame(FtpConnectionsFrame connFrame) {
		super(connFrame, true);
		this.connectionFrame = connFrame;
		resources = Ped.resources;

		this.setTitle(resources.getString("Password"));

		JPanel passwordPanel = new JPanel();
		JLabel passwordLabel = new JLabel(resources.getString("Please_enter_your_password"));
		passwordField = new JPasswordField(20);
		passwordField.addActionListener(this);
		passwordPanel.add(passwordLabel);
		passwordPanel.add(passwordField);
		this.getContentPane().add(passwordPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();

		// OK BUTTON
		okButton = new JButton(resources.getString("OK"));
		okButton.setMnemonic((int) resources.getString("Ok_Key").charAt(0));
		okButton.addActionListener(this);
		buttonPanel.add(okButton);

		// CANCEL BUTTON
		cancelButton = new JButton(resources.getString("Cancel"));
		cancelButton.setMnemonic((int) resources.getString("Cancel_Key").charAt(0));
		cancelButton.addActionListener(this);
		cancelButton.requestFocus();
		buttonPanel.add(cancelButton);

		// build dialog
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// A fixed 250 x 120 size is used instead of pack, then the dialog is centred: on a 1920 x
		// 1080 screen its top-left corner lands at (835, 480).
		this.setSize(250, 120);
		this.setResizable(false);
		this.setLocation(
				((Toolkit.getDefaultToolkit().getScreenSize().width - this.getSize().width) / 2),
				((Toolkit.getDefaultToolkit().getScreenSize().height - this.getSize().height) / 2));
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setVisible(true);
	}

	public void actionPerformed(ActionEvent tEvent) {
		Object source = tEvent.getSource();

		// Enter in the password field fires an action on the field, which takes the OK path; the
		// second if below matches neither button for that event, so the password is stored once.
		if (source == passwordField) {
			this.okButton_actionPerformed(tEvent);
		}

		if (source == okButton) {
			this.okButton_actionPerformed(tEvent);
		} else if (source == cancelButton) {
			this.cancelButton_actionPerformed(tEvent);
		}
	}

	/******************************************************************************/
	/* private methods, all the GUI stuff */
	/******************************************************************************/

	private void okButton_actionPerformed(ActionEvent tEvent) {
		// The field's char array is turned into a String before it is handed on; an empty field
		// yields an empty string.
		String passwordStr = new String(passwordField.getPassword());
		if (passwordStr == null) {
			passwordStr = "";
		}
		connectionFrame.setPassword(passwordStr);
		this.dispose();
	}

	private void cancelButton_actionPerformed(ActionEvent tEvent) {
		this.dispose();
	}
}
