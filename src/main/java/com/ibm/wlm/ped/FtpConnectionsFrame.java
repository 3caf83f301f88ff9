package com.ibm.wlm.ped;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * Displays all avalable ftp connections with the possibility to edit ther properties, open them
 * or download/upload the related file from/to the PDS.
 */
public class FtpConnectionsFrame 
	extends JDialog
	implements ActionListener, KeyListener, WindowListener
{
	//copyright statement
	static String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	// private components of the FtpConnectionsFrame
	private JTable connTable;
	private FTPConnectionTableModel conTabMod;
	private JButton newButton;
	private JButton editButton;
    private JButton copyButton;
    private JButton deleteButton;
    private JButton openButton;
    private JButton downloadButton;
    private JButton uploadButton;
    private JButton closeButton;

	private String selectedItem = null;

	private PedFrame pedFrame = null;
	private ResourceBundle resources = null;
	private String password;

	/**
	 * The <code>FtpConnectionsFrame</code> contains some buttons to edit file connections or
	 * to open them.
	 * <P>
	 * Pre:
	 * <UL>
	 * <LI><code>pedF</code> is an <b>instance</b> (read: <i>not</i> null)
	 * </UL>
	 * @param		pedF	parent frame
	 */
	public FtpConnectionsFrame(PedFrame pedF)
	{
		// This dialog is modeless, so the constructor returns right after setVisible(true) at its
		// end.
		super(pedF);
		this.pedFrame = pedF;
		this.setName("FTP-Connections");

		// set GUI attributes and variable initial values
		//get resources for specific locale language
		resources = Ped.resources;
		setTitle(resources.getString("FTP_Connections"));

		// top panel
		JPanel configPanel = new JPanel();
		configPanel.setLayout(new FlowLayout(FlowLayout.CENTER));

		newButton = new JButton(resources.getString("New_for_FTPCon"));
		newButton.setMnemonic((int) new StringBuffer(resources.getString("New_Key_for_FTPCon")).charAt(0));
		newButton.addActionListener(this);
		configPanel.add(newButton);

		editButton = new JButton(resources.getString("Edit_for_FTPCon"));
		editButton.setMnemonic((int) new StringBuffer(resources.getString("Edit_Key_for_FTPCon")).charAt(0));
		editButton.addActionListener(this);
		configPanel.add(editButton);

		copyButton = new JButton(resources.getString("Copy_for_FTPCon"));
		copyButton.setMnemonic((int) new StringBuffer(resources.getString("Copy_Key_for_FTPCon")).charAt(0));
		copyButton.addActionListener(this);
		configPanel.add(copyButton);

		deleteButton = new JButton(resources.getString("Remove_for_FTPCon"));
		deleteButton.setMnemonic((int) new StringBuffer(resources.getString("Remove_Key")).charAt(0));
       	deleteButton.addActionListener(this);
		configPanel.add(deleteButton);
		getContentPane().add(configPanel, BorderLayout.NORTH);

		//bottom panel
		JPanel buttonPanel = new JPanel();
		openButton = new JButton(resources.getString("Open"));
		openButton.setMnemonic((int) new StringBuffer(resources.getString("Open_Key_for_FTPCon")).charAt(0));
		openButton.addActionListener(this);
		buttonPanel.add(openButton);
		downloadButton = new JButton(resources.getString("Download"));
		downloadButton.setMnemonic((int) new StringBuffer(resources.getString("Download_Key_for_FTPCon")).charAt(0));
		downloadButton.addActionListener(this);
		buttonPanel.add(downloadButton);
		uploadButton = new JButton(resources.getString("Upload"));
		uploadButton.setMnemonic((int) new StringBuffer(resources.getString("Upload_Key_for_FTPCon")).charAt(0));
		uploadButton.addActionListener(this);
		buttonPanel.add(uploadButton);
		closeButton = new JButton(resources.getString("Close_Mnemonic"));
		closeButton.setMnemonic((int) new StringBuffer(resources.getString("Cancel_Key")).charAt(0));
		closeButton.addActionListener(this);
		buttonPanel.add(closeButton);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		//center panel
		//create model for table
		conTabMod = new FTPConnectionTableModel(pedFrame, this.getFontMetrics(PedConstant.FTP_TABLE_FONT));
		connTable = new JTable(conTabMod);
		//disable moving columns
		connTable.getTableHeader().setReorderingAllowed(false);
		//set font for table
    	connTable.setFont(PedConstant.FTP_TABLE_FONT);
		connTable.setBackground(Color.WHITE);
		connTable.setGridColor(new Color(204,204,204));
		connTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		connTable.setRowSelectionAllowed(true);
		connTable.setColumnSelectionAllowed(false);
		connTable.addKeyListener(this);
		// Enter opens the selected row (keyReleased), so the table must not move to the next row
		connTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");
		connTable.setDefaultRenderer(String.class, new ErrorTableCellRenderer());
		//add space for margins
    	connTable.setRowHeight(this.getFontMetrics(PedConstant.FTP_TABLE_FONT).getHeight() + 3);
		FontMetrics fmHeader = this.getFontMetrics(connTable.getTableHeader().getFont());
		for (int i = 0; i < connTable.getColumnCount(); i++) {
			TableColumn tc = connTable.getColumnModel().getColumn(i);
			// The preferred width is the larger of header text + 10 and widest cell + 5, e.g. a
			// header of 60 and a cell of 120 give max(70, 125) = 125.
			int widthHeader = fmHeader.stringWidth((String)tc.getHeaderValue()) + 10;
			int widthCell = conTabMod.getUIWidth(i) + 5;
			tc.setPreferredWidth(Math.max(widthCell,widthHeader));
			// Only columns 0, 1 and 3 may stretch, up to 800. The others are capped at their
			// preferred width.
			if (i == 0 || i == 1 || i == 3) {
				tc.setMaxWidth(800);
			} else {
				tc.setMaxWidth(Math.max(widthCell,widthHeader));
			}
		}

		// There is no horizontal scrollbar, so the columns must fit the dialog width. The extra 25
		// pixels below leave room for the vertical scrollbar.
		JScrollPane scrollPane = new JScrollPane(connTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		getContentPane().add(scrollPane, BorderLayout.CENTER);

		// The height is half of the parent frame's height, e.g. 800 gives 400.
		int height = (int)(pedFrame.getSize().getHeight() * .5);
		setSize(connTable.getPreferredSize().width + 25, height);
		setResizable(true);
		//center dialog
		setLocation((Toolkit.getDefaultToolkit().getScreenSize().width  - getSize().width) / 2,
					(Toolkit.getDefaultToolkit().getScreenSize().height - getSize().height) / 2);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The window listener records this dialog in Ped when it opens and clears that reference
		// when it closes.
		this.addWindowListener(this);

		// The table is filled once before the dialog is shown. No row is selected yet.
		updateConnectionList(null);

		setVisible(true);
	}

    /**
     * This method handles events from the new, edit, copy, remove, open, download,
     * upload and close buttons.
     * <P>
     * Pre:
     * <UL>
     * <LI> <code>event is an instance</code>
     * <LI> <code>event is a valid event</code>
     * </UL>
     * @param	event		valid <code>ActionEvent</code> from a object in this <code>FtpConnectionsFrame</code>
     */
     public void actionPerformed(ActionEvent event)
	{
	
		Object object = event.getSource();

		// determine the connection of the selected table row
		try {
		selectedItem = null;
		int selectedIndex = connTable.getSelectedRow();
		if (selectedIndex >= 0) {
			// The selected row index goes straight into getConnectionNames, so the table rows must
			// stay in the same order as that array.
			String[] connNamesA = PedConstant.profileManager.getConnectionNames();
			if (connNamesA != null && connNamesA.length > 0)
				selectedItem = connNamesA[selectedIndex];
		}
		
	    } catch(NullPointerException ne){
	    	if (object == uploadButton) {
				uploadButton_actionPerformed(event);
			} else if (object == downloadButton) {
				downloadButton_actionPerformed(event);
			} else if (object == openButton) {
				openButton_actionPerformed(event);
			} else if (object == closeButton) {
				closeButton_actionPerformed(event);
			} else if (object == newButton) {
				newButton_actionPerformed(event);
			} else if (object == editButton) {
				editButton_actionPerformed();
			} else if (object == copyButton) {
				copyButton_actionPerformed();
			} else if (object == deleteButton) {
				deleteButton_actionPerformed(event);
		}
			try {
				selectedItem = null;
				int selectedIndex = connTable.getSelectedRow();
				if (selectedIndex >= 0) {
					String[] connNamesA = PedConstant.profileManager.getConnectionNames();
					if (connNamesA != null && connNamesA.length > 0)
						selectedItem = connNamesA[selectedIndex];
				}
			} catch(ArrayIndexOutOfBoundsException ae){}
			return;
		} catch(ArrayIndexOutOfBoundsException ae){}

		// Every button handler reads selectedItem, which is null when no row is selected.
		if (object == uploadButton) {
			uploadButton_actionPerformed(event);
		} else if (object == downloadButton) {
			downloadButton_actionPerformed(event);
		} else if (object == openButton) {
			openButton_actionPerformed(event);
		} else if (object == closeButton) {
			closeButton_actionPerformed(event);
		} else if (object == newButton) {
			newButton_actionPerformed(event);
		} else if (object == editButton) {
			editButton_actionPerformed();
		} else if (object == copyButton) {
			copyButton_actionPerformed();
		} else if (object == deleteButton) {
			deleteButton_actionPerformed(event);
		}
    }

    /**
     * Opens the local file of selectedItem
     * <P>
     * Pre:
     * <UL>
     * <LI><code>event is an instance</code>
     * <LI><code>event is a valid event</code>
     * </UL>
     * @param	event		valid <code>ActionEvent</code> from a object in this <code>FtpConnectionsFrame</code>
     */
    private void openButton_actionPerformed(ActionEvent event) {
		// check if selection has been made
		if (selectedItem != null && selectedItem != "") {
			// get the local file of the connection
			String[] connProfile = PedConstant.profileManager.getConnProfileData(selectedItem);
			String localDir = connProfile[1];
			if (localDir != null && localDir.length() > 0) {
				// The wait cursor covers the open call. The list is then refreshed with the same
				// row kept selected.
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				getPedFrame().open_action(localDir);
				updateConnectionList(null);
				setCursor(Cursor.getDefaultCursor());
			}
		} else {
			//display popup to inform user
			showMessageDialog(resources.getString("No_connection_selected"));
		}
	}

    /**
     * Uploads file
     * <P>
     * Pre:
     * <UL>
     * <LI><code>event is an instance</code>
     * <LI><code>event is a valid event</code>
     * </UL>
     * @param	event		valid <code>ActionEvent</code> from a object in this <code>FtpConnectionsFrame</code>
     */
    private void uploadButton_actionPerformed(ActionEvent event) {
		// check if selection has been made
		if (selectedItem != null && selectedItem != "") {
			// An incomplete profile is rejected before any password is asked for.
			if (PedConstant.profileManager.isConnProfileComplete(selectedItem)) {
				// The password is cleared first, so a null value after the password dialog means
				// the user cancelled.
				password = null;

				//password frame: the entered password is stored in the password field
				new FtpPasswordFrame(this);
				// This check requires the password dialog to have finished before this line runs.
				if (password == null) {
					showMessageDialog(resources.getString("Upload_cancelled"));
				} else {
					FtpConnection connection = new FtpConnection(this, selectedItem, password);
			        connection.upload();
				}
			} else {
				//display popup to inform user
				showMessageDialog(resources.getString("Profile_incomplete"));
				}
		} else {
			//display popup to inform user
			showMessageDialog(resources.getString("No_connection_selected"));
		}
    }

    /**
     * Downloads file
     * <P>
     * Pre:
     * <UL>
     * <LI><code>event is an instance</code>
     * <LI><code>event is a valid event</code>
     * </UL>
     * @param	event		valid <code>ActionEvent</code> from a object in this <code>FtpConnectionsFrame</code>
     */
    private void downloadButton_actionPerformed(ActionEvent event) {
		// check if selection has been made
		if (selectedItem != null && selectedItem != "") {
			if (PedConstant.profileManager.isConnProfileComplete(selectedItem)) {
				password = null;

				//password frame: the entered password is stored in the password field
				new FtpPasswordFrame(this);
				if (password == null) {
					showMessageDialog(resources.getString("Download_cancelled"));
				} else {
					FtpConnection connection = new FtpConnection(this, selectedItem, password);
			        connection.download();
				}
			} else {
				//display popup to inform user
				showMessageDialog(resources.getString("Profile_incomplete"));
				}
		} else {
				//display popup to inform user
				showMessageDialog(resources.getString("No_connection_selected"));
			}
    }

	/**
	 * Prevents user interaction by disabling all actions on this <code>FtpConnectionsFrame</code>.
	 */
	public void disableActions()
	{
		openButton.setEnabled(false);
		closeButton.setEnabled(false);
		uploadButton.setEnabled(false);
		downloadButton.setEnabled(false);
		newButton.setEnabled(false);
		editButton.setEnabled(false);
		copyButton.setEnabled(false);
		deleteButton.setEnabled(false);
		// While actions are disabled, the window's close control also does nothing. enableActions
		// restores DISPOSE_ON_CLOSE.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	/**
	 * Enables all user actions on this <code>FtpConnectionsFrame</code> if the user
	 * interaction previously has been prevented by <code>disableActions</code>.
	 * @see		#disableActions
	 */
	public void enableActions()
	{
		openButton.setEnabled(true);
		closeButton.setEnabled(true);
		uploadButton.setEnabled(true);
		downloadButton.setEnabled(true);
		newButton.setEnabled(true);
		editButton.setEnabled(true);
		copyButton.setEnabled(true);
		deleteButton.setEnabled(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Closes this frame.
	 * <P>
	 * Pre:
	 * <UL>
	 * <LI><code>event is an instance</code>
	 * <LI><code>event is a valid event</code>
	 * </UL>
	 * @param	event		valid <code>ActionEvent</code> from a object in this <code>FtpConnectionsFrame</code>
	 */
	private void closeButton_actionPerformed(ActionEvent event)
	{
		//close frame
		dispose();
	}

	/**
	 * Launchs a <code>FtpConnectionFrame</code> which brings up a create FTP connection panel.
	 * <P>
	 * Pre:
	 * <UL>
	 * <LI><code>event is an instance</code>
	 * <LI><code>event is a valid event</code>
	 * </UL>
	 * @param	event		valid <code>ActionEvent</code> from a object in this <code>FtpConnectionsFrame</code>
	 */
	private void newButton_actionPerformed(ActionEvent event)
		{
		//create frame to input file connection properties
		new FtpConnectionFrame(this, null, null, true);
	}

	/**
	 * Launchs a <code>FtpConnectionFrame</code> which brings up an edit FTP connection panel.
	 */
	private void editButton_actionPerformed()
	{
		// check if selection has been made
		if (selectedItem != null && selectedItem != "") {
			// get conection properties for editor to be instantiated

			String[] properties = PedConstant.profileManager.getConnectionData(selectedItem);

			//create frame to input file connection properties
			new FtpConnectionFrame(this, selectedItem, properties, true);
		} else {
			//display popup to inform user
			showMessageDialog(resources.getString("No_connection_selected"));
		}
	}

	/**
	 * The editor opens with deleteOld false, so saving adds a connection under the entered title
	 * and keeps the original.
	 */
	private void copyButton_actionPerformed() {
		// check if selection has been made
		if (selectedItem != null && selectedItem != "") {
			// get conection properties for editor to be instantiated
			String[] properties = PedConstant.profileManager.getConnectionData(selectedItem);

			//create frame to input file connection properties
			new FtpConnectionFrame(this, selectedItem, properties, false);
		} else {
			//display popup to inform user
			showMessageDialog(resources.getString("No_connection_selected"));
		}
	}
	
	/**
	 * Deletes the selected FTP connection profile.
	 * <P>
	 * Precondition:
	 * <UL>
	 * <LI><code>event is an instance</code>
	 * <LI><code>event is a valid event</code>
	 * </UL>
	 * @param	event		valid <code>ActionEvent</code> to be handled
	 */
	private void deleteButton_actionPerformed(ActionEvent event)
	{
		try {
			// check if selection has been made
			if (selectedItem != null && selectedItem != "") {
				//delete connection
				PedConstant.profileManager.deleteConnection(selectedItem);
				// After deletion the same row index is selected again only if it still exists. For
				// example, deleting row 2 of 3 leaves 2 rows, so nothing is selected.
				updateConnectionList(null);
			} else {
				//display popup to inform user
				showMessageDialog(resources.getString("No_connection_selected"));
			}
		} catch (IOException e) {
			showMessageDialog(resources.getString("Profile_file_error"));
		}
	}

	/**
	 * Updates the display list with all connections.  Selection is made so that
	 * the given connection in <code>itemToSelect</code> is selected (if it exists).
	 * @param		itemToSelect	title of connection to be selected
	 */
	public void updateConnectionList(String itemToSelect) {
		// The selection is read before updateTable, which may change the row count.
		int selectedInd = connTable.getSelectedRow();
		String[] connNameSet = PedConstant.profileManager.getConnectionNames();
		if (connNameSet != null) {
			// find index of the selected item
			int ind = -1;
			for (int i = 0; i < connNameSet.length; i++) {
				// If a title occurs more than once, the last match wins. A null itemToSelect never
				// matches.
				if (connNameSet[i].equals(itemToSelect)) {
					ind = i;
				}
			}
			int listIndex = -1;
			if (itemToSelect == null) {
				// use previous selected index if valid
				if (selectedInd >= 0) {
					if (selectedInd >= connTable.getRowCount()) {
						selectedInd = connTable.getRowCount()-1;
					} else {
						listIndex = selectedInd;
					}
				}
			} else {
				listIndex = ind;
			}
			//update table
			conTabMod.updateTable();
			// listIndex is checked against the updated row count before selecting.
			if (listIndex >= 0 && listIndex < connTable.getRowCount()) {
				//select row
				connTable.setRowSelectionInterval(listIndex, listIndex);
			}
		} else {
			conTabMod.updateTable();
		}
    }

	/**
	 * Displays a message on a dialog box under the center of this object.
	 * @param		msg			message to diaplay
	 */
	private void showMessageDialog(String msg) {
		JOptionPane.showMessageDialog(this, msg);
    }

    /**
     * Sets the password for the selected ftp-connection.
     * @param		passw		password for the connection
     */
    public void setPassword(String passw) {
    	this.password = passw;
    }

	/**
	 * Gets the parent pedFrame.
	 * @return			the pedFrame
	 */
	public PedFrame getPedFrame()
	{
		return pedFrame;
	}

	public void keyTyped(KeyEvent e) {}
    public void keyPressed(KeyEvent e) {}
    public void keyReleased(KeyEvent event) {
    	Object object = event.getSource();
    	if (object == connTable) {
			if (event.getKeyCode() == KeyEvent.VK_ENTER) {
	    		selectedItem = null;
				int selectedIndex = connTable.getSelectedRow();
				if (selectedIndex >= 0) {
					String[] connNamesA = PedConstant.profileManager.getConnectionNames();
					if (connNamesA != null && connNamesA.length > 0)
						selectedItem = connNamesA[selectedIndex];
				}
	    		editButton_actionPerformed();
    		}
		}
    }
    //WindowListener
	public void windowOpened(WindowEvent e) {
		// Ped keeps a reference to this open dialog until windowClosed clears it. Focus starts on
		// the Close button.
		pedFrame.getPed().ftpConnectionsFrame = this;
		closeButton.requestFocus();
	}
	public void windowClosing(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {
		pedFrame.getPed().ftpConnectionsFrame = null;
	}
	public void windowIconified(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowActivated(WindowEvent e) {
		// Each time the dialog is activated, keyboard focus returns to the table.
		connTable.requestFocus();
	}
	public void windowDeactivated(WindowEvent e) {}
}
