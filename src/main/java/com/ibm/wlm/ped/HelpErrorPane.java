package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.ServiceDefinition;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

/**
 * This tabbed pane displays the element help text and the table of problems.
 */

public class HelpErrorPane extends JTabbedPane implements MouseListener {

	private PedFrame pedFrame;
	/**
	 * The panel that displays the help text.
	 */
	private JTextPane helpTextPane;
	
	/**
	 * The table that displays errors. 
	 */
	private JTable errorTable;

	/**
	 * Model for errorTable.
	 */
	private ErrorTableModel errTabMod;

	static String copyright () {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	/**
	 * The previous help text, restored when setHelpText is called with "OLD". 
	 */
	private String oldHelpText = " ";

// ----------------------------------------------
	/** 
	 * Create a new Textpane and a new ErrorTable containing all error messages. 
	 */
	public HelpErrorPane (PedFrame pf) {

	  pedFrame = pf;
    
		helpTextPane = new JTextPane();
		helpTextPane.setEditable(false);
		helpTextPane.setBackground(Color.WHITE);
		helpTextPane.setContentType("text/html");

		/**
		 * You must put the JTextPane in a Scrollpane because 
		 * the Scrollpane will shrink when MinimumSize is set 
		 * and a JTextPane has no specific size. 
		 */
		JScrollPane scrollHelpField = new JScrollPane(helpTextPane);
		// A minimum size of zero lets the enclosing container shrink this pane without limit.
		scrollHelpField.setMinimumSize(new Dimension(0, 0));

		errTabMod = new ErrorTableModel(this);
		errorTable = new JTable(errTabMod) {
			//Implement table tool tips.  
			public String getToolTipText(MouseEvent e) {
				java.awt.Point p = e.getPoint();
				int rowIndex = rowAtPoint(p);
				int colIndex = columnAtPoint(p);
				// The mouse gives a view column; the tooltip lookup needs the model column.
				int realColumnIndex = convertColumnIndexToModel(colIndex);
				return errTabMod.getToolTipAt(rowIndex, realColumnIndex);
			}
		};
    
        errorTable.getTableHeader().setReorderingAllowed(false);
		errorTable.setFont(PedConstant.TABLE_FONT);
		errorTable.setBackground(Color.WHITE); 
		errorTable.setGridColor(new Color(204,204,204));

    	// Keeping the number column and the untitled column narrow
    	errorTable.getColumn(PedUtil.getApplResourceString("No_Column")).setMaxWidth(23);
    	// The untitled column is found by its empty header, so this relies on the model keeping
    	// that header.
    	errorTable.getColumn("").setMaxWidth(23);
    	
		errorTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
		errorTable.setRowSelectionAllowed(true);
		errorTable.setColumnSelectionAllowed(false);

		/**
		 * Use the error cell renderer for text cells.
		 */
		errorTable.setDefaultRenderer(String.class, new ErrorTableCellRenderer() );
		
		/**
		 * Add listener for double-click. 
		 */
		errorTable.addMouseListener(this);                     
		/**
		 * Add listener for enter.
		 */
		InputMap im = errorTable.getInputMap(JComponent.WHEN_FOCUSED);
		// The key "actionFocusError" links this Enter binding to the action registered under the
		// same name in the ActionMap.
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "actionFocusError");
		// Note that 'actionName' must be the same as the second parameter of
		// im.put(). In this example it is "actionFocusError".
    
		ActionMap am = errorTable.getActionMap();
    
		am.put("actionFocusError", new AbstractAction("actionFocusError") {
			public void actionPerformed(ActionEvent evt) {
				focusError(evt);
			}
		});
		errorTable.setInputMap(JComponent.WHEN_FOCUSED, im);
		errorTable.setActionMap(am);
		
		/**
		 * You must put the errorTable in a Scrollpane because 
		 * the Scrollpane will shrink when MinimumSize is set 
		 * and a JTable has no specific size. 
		 */
		JScrollPane scrollErrorField = new JScrollPane(errorTable);
		scrollErrorField.setMinimumSize(new Dimension(0, 0));

		// The tab strip itself never takes focus; focus goes to the help text or the table inside
		// it.
		setFocusable(false);
		setTabPlacement(JTabbedPane.BOTTOM);
		// The height is fixed at 62 px for both preferred and minimum size. The width of 0 leaves
		// the width to the layout.
		setPreferredSize(new Dimension (0, 62));
		setMinimumSize(new Dimension (0, 62));
		add(PedUtil.getApplResourceString("Element_Information"), scrollHelpField);
        // The mnemonic index comes from a resource and must parse as an integer, or
        // NumberFormatException is thrown.
        setDisplayedMnemonicIndexAt(0, Integer.parseInt(PedUtil.getApplResourceString("Element_Information_Mnemonic_Index")));
		add(PedUtil.getApplResourceString("Problems"), scrollErrorField);
        setDisplayedMnemonicIndexAt(1, Integer.parseInt(PedUtil.getApplResourceString("Problems_Mnemonic_Index")));
        // --------------------------
        // Setting AltKeys for the tabs
        //  
        im = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        im.put(PedUtil.getKeyStroke("Element_Information_Key_ALT"), "ElementInformation");
        im.put(PedUtil.getKeyStroke("Problems_Key_ALT"), "ErrorTable");
        setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, im);
        am = getActionMap();
        am.put("ElementInformation", new AbstractAction("ElementInformation") {
          public void actionPerformed(ActionEvent evt) {
              // The tab is found by its title rather than a fixed index, so it still works if the
              // tab order changes.
              HelpErrorPane.this.setSelectedIndex(indexOfTab(PedUtil.getApplResourceString("Element_Information")));
          }
        });
        am.put("ErrorTable", new AbstractAction("ErrorTable") {
          public void actionPerformed(ActionEvent evt) {
            HelpErrorPane.this.setSelectedIndex(indexOfTab(PedUtil.getApplResourceString("Problems")));
          }
        });
        setActionMap(am);

    
		setHelpText (ContextHelper.getHelpText("Please_load"));
	}

	/**
	 * Set the new help text and save the old help text.
	 * @param t help text.
	 */
	public void setHelpText (String t) {
			
		// Null is ignored. "OLD" restores the saved text without replacing it, so after A then B,
		// "OLD" shows A, and a second "OLD" still shows A. Any other value first saves the current
		// text.
		if (t != null) {
			if (t.equals("OLD"))
				t = oldHelpText;
			else // Save old Help Text. 
				oldHelpText = helpTextPane.getText();
			try {
				// Replaces the whole document. Because the content type is text/html, the string
				// is parsed as HTML.
				helpTextPane.read(new StringReader(t), null);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Set a new Service Definition.
	 * @param newDoc the new service definition model.
	 */
	public void setServiceDefinition (ServiceDefinition newDoc) {
			
		errTabMod.setServiceDefinition(newDoc);
	}

//---------------------------------------------------------------------
// MouseListener

	/** 
	 * Not implemented. 
	 */
	public void mouseEntered(MouseEvent e) {}

	/** 
	 * Not implemented. 
	 */
	public void mouseExited(MouseEvent e) {} 

	/** 
	 * Checks for a double click. 
	 */
	public void mousePressed(MouseEvent e) { 
		checkPopup (e);
	}
	
	/** 
	 * Not implemented. 
	 */
	public void mouseClicked(MouseEvent e) {}

	/** 
	 * Not implemented. 
	 */
	public void mouseReleased(MouseEvent e) {}
	
	/** 
	 * Checks for a double click. <br>
	 * If so, then get the element for the specified row and set the focus on it. 
	 * @param e mouse Event. 
	 */ 
	private void checkPopup(MouseEvent e) { 
	  
	  // rowAtPoint returns -1 when the point is below the last row.
	  final int row = errorTable.rowAtPoint(e.getPoint());

		// Double Click ?
		if (e.getClickCount() == 2 && (e.getButton() == MouseEvent.BUTTON1)) {
			
			Object o = errTabMod.getElementAt(row);		
			
			try {
				pedFrame.getCurrentView().focusElement(o);
				errorTable.clearSelection();
				// Model column 2 holds the message text shown in the status line.
				pedFrame.setStatusLine((String)errorTable.getModel().getValueAt(row, 2));
			} catch (WSEMessage e1) {
				e1.printStackTrace();
			}

			return;
		} 
	}//checkPopup 
	// ---------------------------------------------------------------------------------
  
  private void focusError (ActionEvent e) {
    
    int row = errorTable.getSelectedRow();
    // -1 means no row is selected, so Enter does nothing.
    if (row == -1) return;
    
    Object o = errTabMod.getElementAt(row);		
    
    try {
      pedFrame.getCurrentView().focusElement(o);
      errorTable.clearSelection();
      pedFrame.setStatusLine((String)errorTable.getModel().getValueAt(row, 2));
    } catch (WSEMessage e1) {
      e1.printStackTrace();
    }
    
  }
} // HelpErrorPane
