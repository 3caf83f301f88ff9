package com.ibm.wlm.ped;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

/**
 * Creates a GUI for editing a connection profile within the profile manager. The
 * profile manager is accessed via <code>PedConstant</code>.
 */
public class FtpConnectionFrame extends JDialog
	implements ActionListener
{
	//copyright statement
	static String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	// private components of the FtpConnectionFrame
    private JTextField titleTF;
	private JTextField hostDirTF;
    private JTextField localDirTF;
    private JComboBox profileCombo;
    private JButton saveButton;
    private JButton localDirButton;
    private JButton cancelButton;
    private FtpConnectionsFrame ftpConnectionsFrame;

	private ResourceBundle resources = null;
	private String oldTitle;
	private boolean emptyProfileIsOk;
	private boolean deleteOld;

	/**
	 * Constructs a frame for editing a given existing file connection.  If the
	 * given <code>oldTitle</code> is <code>null</code>, then a new file connection
	 * may be added.
	 * <P>
	 * Pre:
	 * <UL><LI><code>ftpConns</code> is an <b>instance</b> (read: <i>not</i> null)
	 * <LI>if <code>oldTitle</code> is non-<code>null</code>, then properties are non-<code>null</code>
	 * </UL>
	 * @param	ftpConns		Reference to the ftp connection manager frame
	 * @param	oldTitle		Title of FTP connection to edit or null for a new connection
	 * @param	properties		Properties of a profile being either created or edited
	 * @param	deleteOld		Indication if the old connection is to be replaced when saved
	 */
    public FtpConnectionFrame(FtpConnectionsFrame ftpConns, String oldTitle, String properties[], boolean deleteOld) {
		// The dialog is modal, so setVisible(true) at the end of this constructor blocks until the
		// dialog is disposed.
		super(ftpConns, true);
		this.ftpConnectionsFrame = ftpConns;
		this.deleteOld = deleteOld;

		//get the host resources
		resources = Ped.resources;

		// set GUI attributes and variable intial values
		if (oldTitle == null) {
			setTitle(resources.getString("FTP_Connection"));
		} else {
			setTitle(resources.getString("FTP_Connection") + " " + oldTitle);
		}

		// An empty oldTitle marks a new connection. saveConnection checks this value, together
		// with deleteOld, to choose between editing a connection and adding one.
		this.oldTitle  = "";
		String hostDir = "";
		String localDir = "";
		String profile = "";

		// variable intialization
		if (oldTitle != null && properties != null) {
			this.oldTitle  	= oldTitle;
			hostDir			= properties[0];
			localDir		= properties[1];
			profile			= properties[2];
		}

		// build main panel
		JLabel titleLable = new JLabel(resources.getString("FTP_Conn_Title"));
        titleTF = new JTextField(this.oldTitle);
		titleLable.setLabelFor(titleTF);

		JLabel hostDirLable = new JLabel(resources.getString("FTP_Conn_Host_PDS"));
		// The 38-column width of this field sets the width that pack() computes.
		hostDirTF = new JTextField(hostDir, 38);
		hostDirLable.setLabelFor(hostDirTF);

		JLabel localDirLable = new JLabel(resources.getString("FTP_Conn_Local_File"));

		JPanel localDirPanel = new JPanel(new SpringLayout());
		localDirTF = new JTextField(localDir);

		ImageIcon localDirIcon = new ImageIcon(PedUtil.resolveFilePath("images/open.gif"));
		localDirButton = new JButton();
		// The browse button never becomes the default button, so Enter cannot trigger it.
		localDirButton.setDefaultCapable(false);
		localDirButton.addActionListener(this);
		localDirButton.setIcon(localDirIcon);

		localDirPanel.add(localDirTF);
		// This spacer label is the middle column of the 1 x 3 grid below.
		localDirPanel.add(new JLabel(" "));
		localDirPanel.add(localDirButton);
		localDirLable.setLabelFor(localDirPanel);

        JLabel profileName = new JLabel(resources.getString("FTP_Conn_Profile"));

        //Fill a combobox with all profiles
        String[] profileNameA = PedConstant.profileManager.getProfileNames();
        // With no profiles the combo stays empty, and saveConnection then accepts an empty profile
        // name.
        if (profileNameA == null || profileNameA.length == 0) {
			emptyProfileIsOk = true;
        	profileCombo = new JComboBox();
        } else {
			emptyProfileIsOk = false;
        	profileCombo = new JComboBox(profileNameA);
            // A name that is not in the list leaves the combo's current selection unchanged, so a
            // new connection starts with the first profile selected.
            profileCombo.setSelectedItem(profile);
		}
		profileCombo.setBackground(new Color(255,255,255));

		//set up configuration panel
		JPanel configPanel = new JPanel(new SpringLayout());
		configPanel.setBorder(BorderFactory.createTitledBorder(resources.getString("FTP_Conn_Properties")));

		configPanel.add(titleLable);
		configPanel.add(titleTF);
		configPanel.add(hostDirLable);
		configPanel.add(hostDirTF);
		configPanel.add(localDirLable);
		configPanel.add(localDirPanel);
		configPanel.add(profileName);
		configPanel.add(profileCombo);

		//format panels with spring layout
		SpringUtilities.makeCompactGrid(localDirPanel,
									1, 3,    	// rows, cols
									0,0,    	// initX, initY
									0,0);   	// xPad, yPad
		// The grid must stay 4 x 2 to match the eight components added above in label/field order.
		SpringUtilities.makeCompactGrid(configPanel,
									4, 2,    	// rows, cols
									5, 5,    	// initX, initY
									5, 5);   	// xPad, yPad
		getContentPane().add(configPanel,BorderLayout.NORTH);

		JPanel buttonPanel = new JPanel();
		saveButton = new JButton(resources.getString("Save_for_FTPCon"));
		// The mnemonic is the first character of the resource string, so that string must not be
		// empty.
		saveButton.setMnemonic((int) new StringBuffer(resources.getString("Save_Key_for_FTPCon")).charAt(0));
		saveButton.addActionListener(this);
		buttonPanel.add(saveButton);
		cancelButton = new JButton(resources.getString("Cancel"));
		cancelButton.setMnemonic((int) new StringBuffer(resources.getString("Cancel_Key")).charAt(0));
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		pack();
		//sizing of dialog
		Dimension d = getPreferredSize();
		// The preferred width is widened by 20%, e.g. 500 becomes 600. The height is kept.
		d.width = (int) (d.width*1.2);
		setSize(d);

		setResizable(false);
		//center dialog
		setLocation((Toolkit.getDefaultToolkit().getScreenSize().width  - getSize().width) / 2,
					(Toolkit.getDefaultToolkit().getScreenSize().height - getSize().height) / 2);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// Because the dialog is modal, this call returns only after Save or Cancel disposes it.
		setVisible(true);
    }

    /**
     * This method handles events from the directory button, the Save button, and the Cancel button.
     * <P>
     * Pre:
     * <UL>
     * <LI><code>event is an instance</code>
     * <LI><code>event is a valid event</code>
     * </UL>
     * @param	event		valid <code>ActionEvent</code> from a object in this <code>FtpConnectionFrame</code>
     */
    public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();
		if (object == saveButton) {
			saveButton_actionPerformed(event);
		} else if (object == cancelButton) {
			cancelButton_actionPerformed(event);
		} else if (object == localDirButton) {
			localDirButton_actionPerformed(event);
		}
    }

    /**
     * Calls <code>saveConnection</code>.
     * <P>
     * Pre:
     * <UL>
     * <LI><code>event is an instance</code>
     * <LI><code>event is a valid event</code>
     * </UL>
     * @param	event		valid <code>ActionEvent</code> from a object in this <code>FtpConnectionFrame</code>
     */
    private void saveButton_actionPerformed(ActionEvent event) {
		saveConnection();
    }

    /**
     * Closes this <code>FtpConnectionFrame</code>.
     * <P>
     * Pre:
     * <UL>
     * <LI><code>event is an instance</code>
     * <LI><code>event is a valid event</code>
     * </UL>
     * @param	event		valid <code>ActionEvent</code> from a object in this <code>FtpConnectionFrame</code>
     */
    private void cancelButton_actionPerformed(ActionEvent event) {
    	try {
			dispose();
        } catch (Exception e) {
			e.printStackTrace();
	}
    }

    private void localDirButton_actionPerformed(ActionEvent event) {
    	//open fileChooser.
		int option = ftpConnectionsFrame.getPedFrame().getPed().fileChooser.showOpenDialog(this);
		// A file is taken only when the chooser was approved and actually returned a selection.
		if (option == JFileChooser.APPROVE_OPTION && ftpConnectionsFrame.getPedFrame().getPed().fileChooser.getSelectedFile() != null) {
			File selectedFile = ftpConnectionsFrame.getPedFrame().getPed().fileChooser.getSelectedFile();
			// The field receives the full path of the chosen file.
			String fileName = selectedFile.toString();
			localDirTF.setText(fileName);
		}
	}


	/**
	 * Saves the connection profile and closes this frame if all input elements
	 * have been completed otherwise the error is reported to the user via a
	 * popup dialog.
	 * <P>
	 * Pre:
	 * <UL>
	 * <LI>profile manager is initialized
	 * <LI>instantiated resources for <code>FtpConnectionFrame</code>
	 */
	private void saveConnection()
	{
		try {
			String profileN = "";
			// getSelectedItem returns null for an empty combo, so profileN then stays "".
			Object object = profileCombo.getSelectedItem();
			if (object instanceof String) {
				profileN = object.toString();
			}
			//check if all input fields are completed if not alert user
			if (titleTF.getText().trim().equals("") ||
				(!emptyProfileIsOk && profileN.trim().equals("")) ||
				hostDirTF.getText().trim().equals("") ||
				localDirTF.getText().trim().equals("")) {
				// This message appears when any required field is blank after trimming. The
				// profile only counts as required when profiles exist.
				JOptionPane.showMessageDialog(this,resources.getString("Please_complete_all_input_fields2"));
			} else {
				// Slot layout: 0 host directory, 1 local file, 2 profile, and 3 and 4 are left
				// empty. All five slots are set before use.
				String properties[] = new String[5];

				properties[0] = hostDirTF.getText().trim();
				properties[1] = localDirTF.getText().trim();
				properties[3] = "";
				properties[4] = "";
				properties[2] = profileN.trim();

				boolean uniqueTitle;

				// Edit replaces the connection under oldTitle. Copy and New add a connection. A
				// false result means the title is already taken.
				if (oldTitle != "" && deleteOld)
					uniqueTitle = PedConstant.profileManager.editConnection(oldTitle, titleTF.getText().trim(), properties);
				else
					uniqueTitle = PedConstant.profileManager.newConnection(titleTF.getText().trim(), properties);

				// The dialog stays open so the user can choose another title.
				if (!uniqueTitle) {
					JOptionPane.showMessageDialog(this, resources.getString("Unique_title_required"));
				} else {
					// The list is refreshed with the saved title selected before this dialog
					// closes.
					ftpConnectionsFrame.updateConnectionList(titleTF.getText().trim());
					dispose();
				}
			}
		} catch (IOException e) {
			// A profile file error is reported and the dialog is kept open with the user's input.
			JOptionPane.showMessageDialog(this, resources.getString("Profile_file_error"));
		}
	}
}
