package com.ibm.wlm.ped;

import java.awt.BorderLayout;
import java.awt.Color;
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
 * This dialog lists all the defined FTP profiles.
 * Provides buttons to allow addition, editing, copying and deletion of these profiles.
 */

public class FtpProfilesFrame extends JDialog implements ActionListener,
                                                KeyListener , WindowListener{
	 /** Table to hold the defined profiles */
    private JTable profileTable;
    
    /** The Table Model for profileTable. */
    private FTPProfileTableModel profTabMod;
    
    /** Button to Close Dialog */
    private JButton closeButton;
    /** Button to Define a New profile */
    private JButton newButton;
    /** Button to Edit a profile */
    private JButton editButton;
    /** Button to Copy a profile */
    private JButton copyButton;
    /** Button to Remove a profile */
    private JButton deleteButton;
  

    static String copyright () {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

   /** Name of currently selected profile */
    private String selectedItem = null;
    /** Parent Frame */
    private PedFrame pedFrame = null;
    /** Resources for internationalization */
    private ResourceBundle resources = null;

    /** Constructor */
    public FtpProfilesFrame(PedFrame pedF) throws IOException {
    	
        // The parent PedFrame owns this dialog; it also supplies the reference height used to size
        // the dialog below.
        super(pedF);
        pedFrame = pedF;
        setName("FTP-Profiles");
        resources = Ped.resources;
        setTitle(resources.getString("FTP_Profiles"));
        
      	JPanel configPanel = new JPanel();
        configPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        
        newButton = new JButton(resources.getString("New_for_FTPCon"));
        // The mnemonic is the first character of the resource string. An empty resource value
        // makes charAt(0) throw StringIndexOutOfBoundsException and aborts construction.
        newButton.setMnemonic((int)new StringBuffer(
            resources.getString("New_Key_for_FTPCon")).charAt(0));
        newButton.addActionListener(this);
        configPanel.add(newButton);
        
        editButton = new JButton(resources.getString("Edit_for_FTPCon"));
        editButton.setMnemonic((int)new StringBuffer(
             resources.getString("Edit_Key_for_FTPCon")).charAt(0));
        editButton.addActionListener(this);
        configPanel.add(editButton);
        
        copyButton = new JButton(resources.getString("Copy_for_FTPCon"));
        copyButton.setMnemonic((int)new StringBuffer(
            resources.getString("Copy_Key_for_FTPCon")).charAt(0));
        copyButton.addActionListener(this);
        configPanel.add(copyButton);
        
        deleteButton = new JButton(resources.getString("Remove_for_FTPCon"));
        deleteButton.setMnemonic((int)new StringBuffer(
             resources.getString("Remove_Key")).charAt(0));
        deleteButton.addActionListener(this);
        configPanel.add(deleteButton);
        
        
        getContentPane().add(configPanel, BorderLayout.NORTH);
        
         
        // ------------------------------------------------------------------------
        // The profileTable goes in here ------------------------------------------
        // ------------------------------------------------------------------------
      
        profTabMod = new FTPProfileTableModel(pedFrame, getFontMetrics(PedConstant.FTP_TABLE_FONT));
        profileTable = new JTable(profTabMod);
        profileTable.getTableHeader().setReorderingAllowed(false);
        profileTable.setFont(PedConstant.FTP_TABLE_FONT);
        profileTable.setBackground(Color.WHITE);
        profileTable.setGridColor(new Color(204,204,204));
        profileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        profileTable.setRowSelectionAllowed(true);
        profileTable.setColumnSelectionAllowed(false);
        profileTable.addKeyListener(this);
        // Enter opens the selected row (keyReleased), so the table must not move to the next row
        profileTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");
        
        // Setting the rendering
        profileTable.setDefaultRenderer(String.class, new ErrorTableCellRenderer());
        
        // Row height is the font height plus 3 pixels of spacing. For example, a 14 px font gives
        // 17 px rows.
        profileTable.setRowHeight (getFontMetrics(PedConstant.FTP_TABLE_FONT).getHeight() + 3);
        // setting column selection width
        FontMetrics fmHeader = getFontMetrics(profileTable.getTableHeader().getFont());
        // Each column's preferred width is the wider of its header text plus 10 and its widest
        // cell plus 5. For example, a header of 60 and a cell of 40 give max(70, 45) = 70.
        for(int i = 0; i<profileTable.getColumnCount(); i++) {
            TableColumn tc = profileTable.getColumnModel().getColumn(i);
            // +10 for padding
            int widthHeader = fmHeader.stringWidth((String) tc.getHeaderValue()) + 10;
            // +5 for padding
            int widthCell = profTabMod.getUIWidth(i) + 5;
            tc.setPreferredWidth(Math.max(widthCell, widthHeader));
            // Columns 0, 1, 3 and 6 may grow up to 800 px when the dialog is resized. All other
            // columns are capped at their computed width.
            if (i == 0 ||  i==1 ||   i==3 || i==6) {
                tc.setMaxWidth(800);
            } else {
                tc.setMaxWidth(Math.max(widthCell, widthHeader));
            }
        }

        // Create a JScrollPane to put the profileTable in...:    
        JScrollPane scrollPane = new JScrollPane(profileTable,
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER); 
        getContentPane().add(scrollPane, BorderLayout.CENTER);
       
        JPanel buttonPanel = new JPanel();
       
        
        closeButton = new JButton(resources.getString("Close_Mnemonic"));
        closeButton.setMnemonic((int)new StringBuffer(
            resources.getString("Cancel_Key")).charAt(0));
        closeButton.addActionListener(this);
        buttonPanel.add(closeButton);
       
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
       
        // The dialog is half the parent's height; a parent 800 px high gives 400. The width is the
        // table's preferred width plus 25, because horizontal scrolling is turned off.
        int height = (int)(pedFrame.getSize().getHeight() * 0.5);
        setSize(profileTable.getPreferredSize().width + 25,height);
        setResizable(true);
        // Centers the dialog on the screen. A 1920 px screen and a 600 px dialog give x = (1920 -
        // 600) / 2 = 660.
        setLocation(
            (Toolkit.getDefaultToolkit().getScreenSize().width - getSize().width) / 2,
            (Toolkit.getDefaultToolkit().getScreenSize().height - getSize().height) / 2);
        // Disposing fires windowClosed, which clears the Ped reference to this dialog.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(this);
        // No row is selected yet, so this call only fills the table and selects nothing.
        updateProfileList(null);
        setVisible(true);

    }

    /** Process Command Button actions
    */
    public void actionPerformed(ActionEvent event) {

        Object object = event.getSource();
        try {
          // ---------------------------------
          // Reading the selected Item out of the table
          selectedItem = null;
          // The selected row index is used directly as an index into getProfileNames(). The table
          // rows must therefore be in the same order as that array.
          int selectedIndex = profileTable.getSelectedRow();
          if (selectedIndex >= 0) {
            String[] profNamesA = PedConstant.profileManager.getProfileNames();
            if (profNamesA != null && profNamesA.length > 0) {  
              selectedItem = profNamesA[selectedIndex];
            }
          }
        } catch (NullPointerException ne) {
          try {
            if (object == closeButton)
                closeButton_actionPerformed(event);
            else if (object == newButton)
                newButton_actionPerformed(event);
            else if (object == editButton)
                editButton_actionPerformed();
            else if (object == copyButton) 
                copyButton_actionPerformed();
            else if (object == deleteButton)
                deleteButton_actionPerformed(event);
          } catch (Exception e) {
              showMessageDialog(String.valueOf(e));
          }
            try {
            // ---------------------------------
            // Reading the selected Item out of the table
              selectedItem = null;
              int selectedIndex = profileTable.getSelectedRow();
              if (selectedIndex >= 0) {
                String[] profNamesA = PedConstant.profileManager.getProfileNames();
                if (profNamesA != null && profNamesA.length > 0) {  
                  selectedItem = profNamesA[selectedIndex];
                }
              }
            } catch (ArrayIndexOutOfBoundsException ae) {
            }
            return;
        } catch (ArrayIndexOutOfBoundsException ae) {
        }

            // Dispatches to the handler for the button that fired. Handlers read selectedItem, so
            // the selection must be read before this point. Any exception from a handler is
            // reported to the user in a message dialog.
            try {
                if (object == closeButton)
                    closeButton_actionPerformed(event);
                else if (object == newButton)
                    newButton_actionPerformed(event);
                else if (object == editButton)
                    editButton_actionPerformed();
                else if (object == copyButton) 
                    copyButton_actionPerformed();
                else if (object == deleteButton)
                    deleteButton_actionPerformed(event);
            } catch (Exception e) {
                showMessageDialog(String.valueOf(e));
            }
        
    }


    /** CloseButton pressed - Close Dialog */
    private void closeButton_actionPerformed(ActionEvent event) {

        // Close the Frame
        dispose();
    }


    /** Create a new profile. */
    private void newButton_actionPerformed(ActionEvent event) {
        
    	// Create the new profile
        new FtpProfileFrame(this, null, null, true);
      }


  
    /** Edit the selected profile. */
    private void editButton_actionPerformed() {

        // Opens the profile editor on the selected profile's stored fields. With no selection, a
        // message is shown instead.
        if (selectedItem != null && selectedItem != "") {

          // Find the data of the selected profile.
          String[] fields = PedConstant.profileManager.getProfileData(selectedItem);
          // Open the selected profile for editing
          new FtpProfileFrame(this, selectedItem, fields, true);

      } else {
          showMessageDialog(resources.getString("No_profile_selected"));
      }
    }


    /** Copy the selected profile */
    private void copyButton_actionPerformed() {

      // Works like edit and passes the same name and fields, but the last argument is false
      // instead of true.
      if (selectedItem != null && selectedItem != "") {

            // Find the data of the selected profile.
            String[] fields = PedConstant.profileManager.getProfileData(selectedItem);
        
          // Open a copy of the selected profile
            new FtpProfileFrame(this, selectedItem, fields, false);
        } else {
            showMessageDialog(resources.getString("No_profile_selected"));
        }

     }

    /** Delete the selected profile. */
    private void deleteButton_actionPerformed(ActionEvent event) {
        
        try {

          // When deleteProfile returns false, the profile is still in use and nothing is removed.
          // An IOException while deleting shows the profile-file error instead.
          if (selectedItem != null && selectedItem != "") {
            
                // profile is deleted
                    
                if (PedConstant.profileManager.deleteProfile(selectedItem)) {
                    // With a null argument, the old row index is kept when it is still in range.
                    // After a delete, that index now points to the profile that followed the
                    // deleted one.
                    updateProfileList(null);
                } else {
                  // Open popup here
                    showMessageDialog(resources.getString("Profile_inuse_error"));
                }
            } else {
                showMessageDialog(resources.getString("No_profile_selected"));
            }          
        } catch (IOException e) {
         showMessageDialog(resources.getString("Profile_file_error"));
        }
      
     }

    /**
     * Rebuilds the table from the profile manager and then restores a selection. A non-null
     * itemToSelect selects that profile by name. A null argument keeps the previously selected row
     * index when possible.
     */
    public void updateProfileList(String itemToSelect) {
      
     int selectedInd = profileTable.getSelectedRow();
    
     // Get all the profile names.
      String[] profNameSet = PedConstant.profileManager.getProfileNames();
      
      // When there are no profile names, the table is only refreshed and no row is selected.
      if (profNameSet != null) {
          // getting the selectdIndex before cleaning up the model,
          // and getting the index of the itemToSelect
          int ind = -1;
          for (int i = 0; i < profNameSet.length; i++) {
              // A name that appears more than once selects its last occurrence. An itemToSelect
              // that is not found leaves ind at -1, so nothing is selected.
              if (profNameSet[i].equals(itemToSelect)) {
                  ind = i;
              }
          }          
          
          // Setting the listIndex:
          // which row of the profile table should be selected 
          int listIndex = -1;
          if (itemToSelect==null) {
            // assuming this was the Selected profile      
            if (selectedInd < 0) {
              // profile was not selected before
              // so let nothing be selected
            } else {
              // there was already a profile selected.
              // handling the case that the selectedInd is out of index
              if (selectedInd >= profileTable.getRowCount()) {
                  // The old row index is checked against the row count before the model is
                  // refreshed. The final selection is checked again against the refreshed row
                  // count below.
                  selectedInd = profileTable.getRowCount() -1;
              } else {
                listIndex = selectedInd;
              }
            }
          } else {
            // assuming this is the just added profile
            listIndex = ind;
          }
          // Update the profile table
            profTabMod.updateTable();
        
            // setting the focus in GUI
          if (listIndex >= 0 && listIndex < profileTable.getRowCount()) {
              // Selects exactly one row, which fits the single-selection mode set in the
              // constructor.
              profileTable.setRowSelectionInterval(listIndex,listIndex);
          }
      } else {
          profTabMod.updateTable();
        }

    }
    

    private void showMessageDialog(String message) {
      JOptionPane.showMessageDialog(this, message);
    }
  

    // ----------------------------------------------------------
    // Handling Key Events ---------------------------------------
    // ----------------------------------------------------------
  
    public void keyTyped(KeyEvent e) {
    }
    
    public void keyPressed(KeyEvent e) {
    }
    public void keyReleased(KeyEvent event) {
      Object object = event.getSource();
      // handling of the enter
      if (object==profileTable) {
        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
            selectedItem = null;
            int selectedIndex = profileTable.getSelectedRow();
            if (selectedIndex >= 0) {
              String[] profNamesA = PedConstant.profileManager.getProfileNames();
              if (profNamesA != null && profNamesA.length > 0) {  
                selectedItem = profNamesA[selectedIndex];
              }
            }
            // goto edit button
            editButton_actionPerformed();
          }
      }
  }
    // for the windowListener
    public void windowOpened(WindowEvent e) {
      // Assigning this to the Ped
      // to indicate, that the FTP profile list has already
      // been opened
      pedFrame.getPed().ftpProfilesFrame = this;
      closeButton.requestFocus();
    }
    public void windowClosing(WindowEvent e){}
    public void windowClosed(WindowEvent e) {
      // resetting the Ped variable
      pedFrame.getPed().ftpProfilesFrame = null;
    }
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {
      // Every time the window is activated, keyboard focus goes to the table, so Enter and the
      // arrow keys act on the rows.
      profileTable.requestFocus();
    }
    public void windowDeactivated(WindowEvent e) {}
    }
