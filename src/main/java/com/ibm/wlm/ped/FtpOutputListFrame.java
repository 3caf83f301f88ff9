/*
 * Lists the spool files handed in as a Vector and opens any of them in its own viewer dialog. In a
 * download flow it also lets the user go on to the policy download. Row i of the AWT list holds
 * the label for vector element i, so the selected index is used directly as the vector index.
 * Select, or Enter released on the list, opens an FtpOutputFileFrame titled with the row label.
 * Continue, present only for load type "download", closes this dialog before the connection
 * downloads. The dialog is modeless and shows itself from the constructor.
 */
package com.ibm.wlm.ped;

import java.awt.BorderLayout;
import java.awt.List;
import java.awt.ScrollPane;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class FtpOutputListFrame extends JDialog implements ActionListener, KeyListener {
	static String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\n" + "Package: com.ibm.wlm\n"
				+ "(C) Copyright Example Corp. 2006. All Rights Reserved.\n"
				+ "US Government Users Restricted Rights - Use, duplication or\n"
				+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private JButton selectButton;
	private JButton cancelButton;
	private JButton continueButton;

	private List spoolfileList;
	/**
	 * Package-visible; holds the connection whose frame owns this dialog and which runs the
	 * download on Continue.
	 */
	FtpConnection ftpConnection;
	private FtpConnectionsFrame ftpConnectionsFrame; // parent frame

	private FtpOutputFileFrame ftpOutputFileFrame;

	private ResourceBundle resources = null; // from PED
	/**
	 * Expected to hold Strings: show_Spoolfile casts the element at the selected row to String.
	 */
	private Vector spoolfiles = null;
	private String loadType = null;

	public FtpOutputListFrame(FtpConnection pFtpConnection, Vector pSpoolfiles, String pLoadType) {
		super(pFtpConnection.getFtpConnectionsFrame());
		this.ftpConnection = pFtpConnection;
		this.spoolfiles = pSpoolfiles;
		this.loadType = pLoadType;
		this.ftpConnectionsFrame = ftpConnection.getFtpConnectionsFrame();
		resources = Ped.resources;

		this.setTitle(resources.getString("spoolfiles"));

		spoolfileList = new List();
		// Labels are 1-based while rows are 0-based: three spool files give rows 0 to 2 labelled
		// 1. to 3., each followed by the same fixed text.
		for (int i = 1; i < spoolfiles.size() + 1; i++) {
			spoolfileList.add("  " + i + ". SPOOLFILE");
		}
		if (spoolfiles.size() > 0) {
			// Preselecting the first row lets Select or Enter work without a click; with an empty
			// vector nothing is selected and Select reports that no spool file is chosen.
			spoolfileList.select(0);
		}
		spoolfileList.addKeyListener(this);

		ScrollPane scrollPane = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
		scrollPane.add(spoolfileList);

		scrollPane.getVAdjustable().setUnitIncrement(1);
		scrollPane.getHAdjustable().setUnitIncrement(1);
		// 30% of the main frame's width and 20% of its height, truncated: a 1000 x 800 frame gives
		// 300 x 160.
		int width = (int) (ftpConnectionsFrame.getPedFrame().getSize().getWidth() * 0.3);
		int height = (int) (ftpConnectionsFrame.getPedFrame().getSize().getHeight() * 0.2);
		scrollPane.setSize(width, height);
		this.getContentPane().add(scrollPane, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();

		// SELECT BUTTON
		selectButton = new JButton(resources.getString("select"));
		selectButton.setMnemonic((int) resources.getString("Select_Key").charAt(0));
		selectButton.addActionListener(this);
		buttonPanel.add(selectButton);

		// DOWNLOAD BUTTON
		if (loadType.equals("download")) {
			continueButton = new JButton(resources.getString("continue"));
			continueButton.setMnemonic((int) resources.getString("Continue_Key").charAt(0));
			continueButton.addActionListener(this);
			buttonPanel.add(continueButton);
		}

		// CANCEL BUTTON
		cancelButton = new JButton(resources.getString("Cancel"));
		cancelButton.setMnemonic((int) resources.getString("Cancel_Key").charAt(0));
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);

		// build dialog
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		this.pack();
		this.setSize(this.getPreferredSize());

		// center frame
		this.setResizable(false);
		this.setLocation(
				((Toolkit.getDefaultToolkit().getScreenSize().width - this.getSize().width) / 2),
				((Toolkit.getDefaultToolkit().getScreenSize().height - this.getSize().height) / 2));
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setVisible(true);
	}

	public void actionPerformed(ActionEvent tEvent) {
		Object source = tEvent.getSource();

		if (source == cancelButton) {
			this.cancelButton_actionPerformed(tEvent);
		} else if (source == selectButton) {
			this.selectButton_actionPerformed(tEvent);
		} else if (source == continueButton) {
			this.continueButton_actionPerformed(tEvent);
		}
	}

	/******************************************************************************/
	/* private methods, all the GUI stuff */
	/******************************************************************************/

	private void cancelButton_actionPerformed(ActionEvent tEvent) {
		try {
			this.dispose();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void continueButton_actionPerformed(ActionEvent continueEvent) {
		this.dispose();
		// Runs after dispose, so this list is already closed before the download begins and
		// nothing here reopens it.
		ftpConnection.downloadXMLPolicy();
	}

	private void selectButton_actionPerformed(ActionEvent tEvent) {
		this.show_Spoolfile();
	}

	private void show_Spoolfile() {
		try {
			// find out, which spoolfile has been selected
			int selectedRow = spoolfileList.getSelectedIndex();

			if (selectedRow < 0) {
				JOptionPane.showMessageDialog(this, resources.getString("No_spoolfile_selected"));
			} else {
				String spoolfile = (String) spoolfiles.get(selectedRow);
				String title = spoolfileList.getSelectedItem();
				// Each selection builds a new modeless viewer; the field keeps only the latest
				// one, and earlier viewers stay open.
				ftpOutputFileFrame = new FtpOutputFileFrame(ftpConnectionsFrame, title, spoolfile);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public void keyTyped(KeyEvent tKeyEvent) {
	}

	public void keyPressed(KeyEvent tKeyEvent) {
	}

	public void keyReleased(KeyEvent tKeyEvent) {
		Object source = tKeyEvent.getSource();
		if (source == spoolfileList) {
			// select on "Enter"
			if (tKeyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
				this.show_Spoolfile();
			}
		}
	}
}
