package com.ibm.wlm.ped;

import com.ibm.wlm.sld.Classification;
import com.ibm.wlm.sld.ClassificationRule;
import com.ibm.wlm.sld.PolicyAttribute;
import com.ibm.wlm.sld.PolicyElement;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/** 
 * The SDTableCellRenderer class serves as the cell renderer for the tables in 
 * the service definition view. 
 */
public class SDTableCellRenderer extends JTextPane
    implements TableCellRenderer {
    static String copyright() { return "\n\nLicensed Materials - Property of Example Corp\n" +
	                               "Package: com.ibm.wlm\n" +
		              "(C) Copyright Example Corp. 2006. All Rights Reserved.\n" +
	                      "US Government Users Restricted Rights - Use, duplication or\n" +
	                      "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; 
      }

  private StyledDocument doc; 
  private Style regular;
  private Style bold;

  /**
   * This method creates a default table cell renderer.  The default
   * specifications may be overridden on a cell by cell basis and
   * is done in the getTableCellRendererComponent method.
   *
   */
  public SDTableCellRenderer() {
    super();
    setOpaque(true); //MUST do this for background to show up.
    setEditable(false);
    setFont(PedConstant.TEXTFIELD_FONT);
    setForeground(PedConstant.TEXT_NORMAL);
    setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);
    setBorder(new SDCellBorder(4,0,
				  PedConstant.DEFAULT_FOREGROUND_COLOR,
				  PedConstant.DEFAULT_FOREGROUND_COLOR));  
    // Both styles derive from the default style, so they share the text field's font family and
    // size and differ only in weight.
    doc = getStyledDocument();
    Style def = StyleContext.getDefaultStyleContext().
			getStyle(StyleContext.DEFAULT_STYLE);
    StyleConstants.setFontFamily(def, PedConstant.TEXTFIELD_FONT.getFontName());
    StyleConstants.setFontSize(def, PedConstant.TEXTFIELD_FONT.getSize());
    regular = doc.addStyle("regular", def);
    bold = doc.addStyle("bold", def);
    StyleConstants.setBold(bold, true);
  }

  /**
   * This method configures the cell renderer with the information and model
   * pertinent to the current cell and table being rendered.
   * @param table   Reference to the table being rendered.
   * @param value   The data currently being rendered.
   * @param isSelected   A boolean value representing the state of the selection
   *                      for the current cell.
   * @param hasFocus   A boolean value representing whether the current cell
   *                    has the focus.
   * @param row   An integer value representing the row of the current cell
   * @param column   An integer value representing the column of the current cell 
   *
   */
  public Component getTableCellRendererComponent(JTable table, 
			                         Object value, 
			                         boolean isSelected,
			                         boolean hasFocus, 
			                         int row, 
			                         int column) {
    // Customizations to the renderer for this selected cell.
    SDTable   sdTable = (SDTable) table;
    SDTableModel   sdModel = (SDTableModel) table.getModel();
    Color foregroundColor =  sdModel.getCellColor(row, column);
    Color borderColor = sdModel.getCellBorderColor(row, column);
    Color matteColor;
    // Handle the coloring and borders as a group
    int indent = 0;
    // A selected cell gets a darker matte. Its border is darkened only when it matches the cell
    // colour, so the border stays visible. The background is darkened only when the cell lacks
    // focus.
    if (isSelected) {
      matteColor = foregroundColor.darker();
      if (borderColor.equals(foregroundColor)) {
	borderColor = borderColor.darker();
      } 
      if (!hasFocus) {
	foregroundColor = matteColor;
      }
    } else {
      matteColor = foregroundColor;
    }  
    
    if (value == null) {
      // A null value renders as empty text but still gets the colours and border below.
      setText("");
    } else { 
	// Handle the text contents
      String aValue = "";
      if (value instanceof PolicyAttribute) {
	PolicyAttribute a = (PolicyAttribute) value;
        // Lets the model hear changes to the attribute shown in this cell.
        a.addChangeListener(sdModel, 9);
	aValue  = a.getValue();
	// Special case for classification rule that holds qualifier values
	if (a.getParent() instanceof ClassificationRule &&  
	    (a.getName().equals("QualifierType") ||
	     a.getName().equals("QualifierValue") ||
	     a.getName().equals("Start"))
	    ) {
	  // Adds 7 of indent per nesting level between the rule's parent and its Classification
	  // ancestor. A rule directly under a Classification gets 0, and one nested a level deeper
	  // gets 7. Assumes such an ancestor exists.
	  PolicyElement p = a.getParent();
	  while (!(p.getParent() instanceof Classification)) {
	    indent += 7;
	    p = p.getParent();
	  }
	}
	if (aValue == null) {
	  // A null attribute value is shown as "-".
	  aValue = "-";
	}
        // State 2 uses the warning colour and states 3 and 4 the error colour, darker when
        // focused. Other states keep the model colour.
        switch (a.getSeverityState()) {
        case 2:
          foregroundColor =  PedConstant.WARNING_COLOR;
          if (hasFocus) {
            foregroundColor = foregroundColor.darker();
          }
          break;
        case 3:
        case 4:
          foregroundColor = PedConstant.ERROR_COLOR; 
          if (hasFocus) {
            foregroundColor = foregroundColor.darker(); 
          }
          break;
        }
      } else if (value instanceof String) {
	aValue = (String) value;
      }
      boolean doSetBold = false;
      // Highlighting needs a non-empty search value. A qualifierIndex of 0 or less highlights
      // every column. Otherwise only model column qualifierIndex-1 is highlighted, e.g. 3 selects
      // column 2.
      if(sdTable.searchValue != null && sdTable.searchValue.length() > 0) {
        if (sdTable.qualifierIndex<=0) {
          doSetBold = true;
        } else {
          int col = sdTable.convertColumnIndexToModel(column);
          if (sdTable.qualifierIndex-1 == col) {
            doSetBold = true;
          }
        }
      }
      try {
        // The same pane renders every cell, so the previous cell's text must be cleared.
        doc.remove(0, doc.getLength());
        int index = 0;
        int lastIndex = 0;
        if (doSetBold) {
          int termLength = sdTable.searchValue.length();
          // Matching is case-insensitive. E.g. "Batch" with search "at" gives "B" regular, "at"
          // bold, then "ch" regular from the tail step below.
          index = aValue.toUpperCase().indexOf(sdTable.searchValue.toUpperCase());
          while (index != -1) {
            if(index>lastIndex) {
              doc.insertString(lastIndex,aValue.substring(lastIndex,index),regular);
            }
            doc.insertString(index,aValue.substring(index,index+termLength),bold);
            lastIndex = index+termLength;
            index = aValue.toUpperCase().indexOf(sdTable.searchValue.toUpperCase(),lastIndex);
          }
        }
        // Writes the unmatched tail, or the whole value when nothing is highlighted.
        if(lastIndex < aValue.length()) {
          doc.insertString(lastIndex,aValue.substring(lastIndex),regular);
        }
      } catch (BadLocationException  ble) { }
    
    }
    setBackground(foregroundColor);
    
    // The tooltip lookup uses the model column, since view columns may be reordered.
    if (sdModel.
	  getToolTipAt(row, table.convertColumnIndexToModel(column)) != null) {
      setBorder(new SDCellBorder(4,indent,
				  matteColor, borderColor, 1));
    } else {
      setBorder(new SDCellBorder(4,indent,
				  matteColor, borderColor)); 
    } 
    return this;
  }
}
