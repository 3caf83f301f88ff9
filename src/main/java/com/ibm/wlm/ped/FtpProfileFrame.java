/*
 * Edits one FTP connection profile in a modal dialog and saves it through
 * PedConstant.profileManager. The constructor fills the form from a field array when both a title
 * and the array are given, or from built-in defaults otherwise, then blocks in setVisible until
 * the dialog closes. Save requires a non-blank title, host, user name and port, packs the form
 * back into an array with the same index layout, and either edits or creates the profile. On
 * success the parent profiles frame is asked to update its list and the dialog closes; a duplicate
 * title or a file error shows a message and keeps it open.
 */
package com.ibm.wlm.ped;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public class FtpProfileFrame extends JDialog implements ActionListener {
	static String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\n" + "Package: com.ibm.wlm\n"
				+ "(C) Copyright Example Corp. 2006. All Rights Reserved.\n"
				+ "US Government Users Restricted Rights - Use, duplication or\n"
				+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private JTextField titleTF;
	private JTextField hostnameTF;
	private JTextField portTF;
	private JTextField usernameTF;
	private JTextField jobClassTF;
	private JTextField msgClassTF;
	private JTextField programmerTF;
	private JTextField accountingTF;
	private JTextField systemQualiTF;
	private JTextField systemQuali2TF;
	private JTextField scriptTF;
	private JComboBox serverTypeCombo;
	private JComboBox codepageCombo;

	private JButton saveButton;
	private JButton cancelButton;

	private FtpProfilesFrame ftpProfilesFrame; // parent frame

	private ResourceBundle resources;
	/**
	 * Empty for a new profile; set to the incoming title when existing values are loaded, and
	 * passed to editProfile as the profile to change.
	 */
	private String oldTitle;
	/**
	 * Set by the caller: true lets Save replace the profile named by oldTitle, while false sends
	 * every save to newProfile.
	 */
	private boolean deleteOld;

	public FtpProfileFrame(FtpProfilesFrame ftpProfiles, String title, String[] fields, boolean delOld) {
		super(ftpProfiles, true);
		this.ftpProfilesFrame = ftpProfiles;
		this.deleteOld = delOld;
		resources = Ped.resources;

		// Frame
		if (title == null) {
			this.setTitle(resources.getString("FTP_Profile"));
		} else {
			this.setTitle(resources.getString("FTP_Profile") + " " + title);
		}

		this.oldTitle = "";

		// default properties values
		String hostname = "";
		// These defaults apply when no existing profile is loaded; serverType and codePage are
		// strings matched against the entries of PedConstant.FTPS and PedConstant.CODES.
		String port = "21";

		String username = "";
		String serverType = "0";
		String jobClass = "";
		String msgClass = "H";
		String programmerName = "";
		String accountingInfo = "'?,?'";
		String systemQuali = "SYS1";
		String systemQuali2 = "ISP";

		String codePage = "0";
		String scriptDS = "";

		// existing properties values
		if (title != null && fields != null) {
			oldTitle = title;

			hostname = fields[0];
			port = fields[1];

			username = fields[2];
			serverType = fields[5];
			codePage = fields[6];
			jobClass = fields[3];
			msgClass = fields[9];
			programmerName = fields[10];
			accountingInfo = fields[11];
			systemQuali = fields[4];
			systemQuali2 = fields[8];
			scriptDS = fields[7];
		}
		JLabel titleLabel = new JLabel(resources.getString("FTP_Profile_Title"));
		titleTF = new JTextField(oldTitle);
		titleLabel.setLabelFor(titleTF);

		JLabel hostnameLabel = new JLabel(resources.getString("FTP_Profile_Hostname"));
		hostnameTF = new JTextField(hostname);
		hostnameLabel.setLabelFor(hostnameTF);

		JLabel portLabel = new JLabel(resources.getString("FTP_Profile_Port"));
		portTF = new JTextField(port);
		portLabel.setLabelFor(portTF);

		JLabel usernameLabel = new JLabel(resources.getString("FTP_Profile_Username"));
		usernameTF = new JTextField(username);
		usernameLabel.setLabelFor(usernameTF);

		JLabel jobClassLabel = new JLabel(resources.getString("FTP_Profile_Job_Class"));
		jobClassTF = new JTextField(jobClass);
		jobClassLabel.setLabelFor(jobClassTF);

		JLabel msgClassLabel = new JLabel(resources.getString("FTP_Profile_Msg_Class"));
		msgClassTF = new JTextField(msgClass);
		msgClassLabel.setLabelFor(msgClassTF);

		JLabel systemQualiLabel = new JLabel(resources.getString("FTP_Profile_System_Qualifier"));
		systemQualiTF = new JTextField(systemQuali);
		systemQualiLabel.setLabelFor(systemQualiTF);

		JLabel systemQuali2Label = new JLabel(resources.getString("FTP_Profile_System_Qualifier2"));
		systemQuali2TF = new JTextField(systemQuali2);
		systemQuali2Label.setLabelFor(systemQuali2TF);

		JLabel scriptLabel = new JLabel(resources.getString("FTP_Profile_Script_PDS"));
		scriptTF = new JTextField(scriptDS);
		scriptLabel.setLabelFor(scriptTF);

		JLabel codepageLabel = new JLabel(resources.getString("FTP_Profile_Codepage"));

		codepageCombo = new JComboBox(PedConstant.CODES);
		// setSelectedItem matches by equals against the CODES entries; on this non-editable combo
		// a value not in the list leaves the previous selection, which is the first entry.
		codepageCombo.setSelectedItem(codePage);
		codepageCombo.setBackground(new Color(255, 255, 255));
		codepageLabel.setLabelFor(codepageCombo);

		JLabel serverTypeLabel = new JLabel(resources.getString("FTP_Profile_Server_Type"));

		serverTypeCombo = new JComboBox(PedConstant.FTPS);
		serverTypeCombo.setSelectedItem(serverType);
		serverTypeCombo.setBackground(new Color(255, 255, 255));
		serverTypeLabel.setLabelFor(serverTypeCombo);

		JLabel programmerLabel = new JLabel(resources.getString("FTP_Profile_Prog_Name"));
		programmerTF = new JTextField(programmerName);
		programmerLabel.setLabelFor(programmerTF);

		JLabel accountingLabel = new JLabel(resources.getString("FTP_Profile_Acc_Info"));
		accountingTF = new JTextField(accountingInfo);
		accountingLabel.setLabelFor(accountingTF);

		// Panel with Labels and Textfields
		JPanel configPanel = new JPanel(new SpringLayout());
		configPanel.setBorder(BorderFactory.createTitledBorder(resources.getString("FTP_Profile_Properties")));

		// first row: Profile Name
		configPanel.add(titleLabel);
		configPanel.add(titleTF);

		// second row: Host
		configPanel.add(hostnameLabel);
		configPanel.add(hostnameTF);

		// third row: Username
		configPanel.add(usernameLabel);
		configPanel.add(usernameTF);

		// fourth row: Job Class
		configPanel.add(jobClassLabel);
		configPanel.add(jobClassTF);

		// fifth row: Msg Class
		configPanel.add(msgClassLabel);
		configPanel.add(msgClassTF);

		// 6. row: Account Info
		configPanel.add(accountingLabel);
		configPanel.add(accountingTF);

		// 7. row: Programmer Name
		configPanel.add(programmerLabel);
		configPanel.add(programmerTF);

		// 8. row: System Qualifier
		configPanel.add(systemQualiLabel);
		configPanel.add(systemQualiTF);

		// 9. row: System Qualifier 2
		configPanel.add(systemQuali2Label);
		configPanel.add(systemQuali2TF);

		// 10. row: JCL Script
		configPanel.add(scriptLabel);
		configPanel.add(scriptTF);

		// 11. row: Codepage
		configPanel.add(codepageLabel);
		configPanel.add(codepageCombo);

		// 12. row: Server Type
		configPanel.add(serverTypeLabel);
		configPanel.add(serverTypeCombo);

		// 13. row: Port
		configPanel.add(portLabel);
		configPanel.add(portTF);

		// The 13 rows by 2 columns must match the 13 label and field pairs added above, in the
		// same order; adding or removing a row means changing this count.
		SpringUtilities.makeCompactGrid(configPanel, 13, 2, 7, 5, 7, 5);

		JPanel buttonPanel = new JPanel();

		// BUTTONS
		// SAVE BUTTON
		saveButton = new JButton(resources.getString("Save_for_FTPCon"));
		saveButton.setMnemonic((int) resources.getString("Save_Key_for_FTPCon").charAt(0));
		saveButton.addActionListener(this);
		buttonPanel.add(saveButton);
		// CANCEL BUTTON
		cancelButton = new JButton(resources.getString("Cancel"));
		cancelButton.setMnemonic((int) resources.getString("Cancel_Key").charAt(0));
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);

		// build dialog
		this.getContentPane().add(configPanel, BorderLayout.NORTH);
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		this.pack();
		final Dimension d = this.getPreferredSize();
		// double the preferred width, capped at 1200 pixels
        d.width = Math.min(d.width * 2, 1200);
		// For example, a preferred width of 450 becomes 900, while 700 would become 1400 and is
		// cut to 1200; the height stays at the packed value.
		this.setSize(d);
		this.setResizable(false);
		this.setLocation(
				((Toolkit.getDefaultToolkit().getScreenSize().width - this.getSize().width) / 2),
				((Toolkit.getDefaultToolkit().getScreenSize().height - this.getSize().height) / 2));
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setVisible(true);
	}

	public void actionPerformed(ActionEvent tEvent) {
		Object source = tEvent.getSource();

		if (source == saveButton) {
			this.saveProfile();
		} else if (source == cancelButton) {
			try {
				dispose();
			} catch (Exception exception) {
			}
		}
	}

	/******************************************************************************/
	/* private methods, all the GUI stuff */
	/******************************************************************************/

	private void saveProfile() {
		try {
			// All four required fields are checked after trimming, so text of only spaces counts
			// as empty; the other fields may be left blank.
			if (!titleTF.getText().trim().equals("") && !hostnameTF.getText().trim().equals("")
					&& !usernameTF.getText().trim().equals("") && !portTF.getText().trim().equals("")) {
				// fill profile attributes
				String[] fields = new String[12];

				fields[0] = hostnameTF.getText().trim();
				fields[1] = portTF.getText().trim();

				fields[2] = usernameTF.getText().trim();
				// The selected index is mapped back to the constants array, giving the same string
				// that setSelectedItem matched when loading.
				fields[5] = PedConstant.FTPS[serverTypeCombo.getSelectedIndex()];
				fields[6] = PedConstant.CODES[codepageCombo.getSelectedIndex()];

				fields[3] = jobClassTF.getText().trim();
				fields[9] = msgClassTF.getText().trim();
				fields[10] = programmerTF.getText().trim();
				fields[11] = accountingTF.getText().trim();
				fields[4] = systemQualiTF.getText().trim();
				fields[8] = systemQuali2TF.getText().trim();
				fields[7] = scriptTF.getText().trim();

				// save
				boolean uniqueTitle;
				
				// The edit branch needs an old title to have been loaded and deleteOld to be true;
				// otherwise the entry is stored as a new profile.
				if (oldTitle != "" && deleteOld) {
					// edit the existing profile, possibly under a new title
					uniqueTitle = PedConstant.profileManager.editProfile(oldTitle, titleTF.getText().trim(), fields);
				} else {
					uniqueTitle = PedConstant.profileManager.newProfile(titleTF.getText().trim(), fields);
				}
				
				// A false result from either call is shown as a duplicate-title message, and the
				// dialog stays open with the user's input kept.
				if (!uniqueTitle) {
					JOptionPane.showMessageDialog(this, resources.getString("Unique_title_required"));
				} else {					
					// The trimmed new title is passed to the parent's list update before this
					// dialog closes.
					ftpProfilesFrame.updateProfileList(titleTF.getText().trim());
					this.dispose();
				}
			} else {
				JOptionPane.showMessageDialog(this, resources.getString("Please_complete_all_input_fields"));
			}
		} catch (IOException exception) {
			JOptionPane.showMessageDialog(this, resources.getString("Profile_file_error"));
		}
	}
}
