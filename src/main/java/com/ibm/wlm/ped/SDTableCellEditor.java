package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.Classification;
import com.ibm.wlm.sld.ClassificationRule;
import com.ibm.wlm.sld.PolicyAttribute;
import com.ibm.wlm.sld.PolicyElement;
import com.ibm.wlm.sld.ResourceGroupOverride;
import com.ibm.wlm.sld.ServiceClassOverride;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor used for editable table cells which represent
 * a policy attribute.
 */
public class SDTableCellEditor extends AbstractCellEditor implements TableCellEditor,
                                                                     ChangeListener,
                                                                     MouseListener,      
                                                                     ActionListener
{

   static String copyright()
   {
      return "\n\nLicensed Materials - Property of Acme\n"
            + "Package: com.ibm.wlm\n"
            + "(C) Copyright Acme Corp. 2006. All Rights Reserved.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
   }

   // Instance data
   private Color              matteColor      = PedConstant.DEFAULT_FOREGROUND_COLOR;
   /**
    * indent and cornerMark are recomputed for every edited cell; stateChanged reuses the last
    * values.
    */
   private int                indent          = 0;
   private int                cornerMark      = 0;
   private SDTable            sdTable;
   private JTextField         textField;
   private SDTableCellEditorAttDoc sdTableCellEditorAttDoc;
   private PolicyAttribute       policyAttribute = null;   // Attribute associated with cell
   private String             oldValue        = null;

   /**
    * Constructor
    */
   public SDTableCellEditor(SDTable sdTable)
   {
      this.sdTable = sdTable;

      // Create the document
      sdTableCellEditorAttDoc = new SDTableCellEditorAttDoc();

      // Create the textfield that is shown when in edit mode.
      textField = new JTextField(sdTableCellEditorAttDoc, "", 8);
      textField.setFont(PedConstant.TEXTFIELD_FONT);
      textField.setBackground(PedConstant.TEXTFIELD_BACKGROUND_COLOR);
      textField.setForeground(PedConstant.TEXT_HILITE);
      textField.setCaretColor(Color.BLACK);
      textField.setOpaque(true);

      // Determines the border type and color to use for the editor
      textField.setBorder(new SDCellBorder(4, indent,
                                           PedConstant.DEFAULT_FOREGROUND_COLOR, 
                                           PedConstant.DEFAULT_FOREGROUND_COLOR, 
                                           cornerMark));

      // Add listeners
      textField.addMouseListener(this);
      textField.addActionListener(this);

      // Bind the Escape and popup menu keys to these actions.
      InputMap im = textField.getInputMap(JComponent.WHEN_FOCUSED);
      // Escape cancels the edit and restores the value saved when editing began. The popup key
      // opens the cell popup without a mouse.
      im.put(PedUtil.getKeyStroke("Escape_Key"), "actionESC");
      im.put(PedUtil.getKeyStroke("PopupMenu_Key"), "popupCMenu");          
      // Add Escape event handling to cancel edit and restore original cell value
      ActionMap am = textField.getActionMap();
      am.put("actionESC", new AbstractAction("actionESC")
      {
         public void actionPerformed(ActionEvent evt)
         {
            cancelCellEditing();
         }//actionPerformed
      });
      am.put("popupCMenu", new AbstractAction("popupCMenu")
      {
         public void actionPerformed(ActionEvent evt)
         {
             openPopup();
         }//actionPerformed
      });         
      textField.setInputMap(JComponent.WHEN_FOCUSED, im);
      textField.setActionMap(am);
   } // end Constructor

   /**
    * setStatusLine.
    */
   void setStatusLine(String t)
   {
      sdTable.setStatusLine(t);
   } // end setStatusLine

   /**
    * Get notified when the attribute is changed.
    */
   public void stateChanged(ChangeEvent ce)
   {
      // Events from any other source are ignored.
      if (ce.getSource() instanceof PolicyAttribute)
      {
         PolicyAttribute pa = (PolicyAttribute)ce.getSource();
         Color backgroundColor;
         // Severity 3 and 4 show as error and 2 as warning; anything else gets the normal
         // background.
         switch (pa.getSeverityState())
         {
         case 3:
         case 4:
               backgroundColor = PedConstant.ERROR_COLOR;
               break;
         case 2:
               backgroundColor = PedConstant.WARNING_COLOR;
               break;
         default:
             backgroundColor = PedConstant.TEXTFIELD_BACKGROUND_COLOR;
            break;
         }
         textField.setBackground(backgroundColor);
         
         Color borderColor;
	     // The border reflects the parent element's severity. Without a problem both border
	     // colours are the matte colour. Uses the indent and cornerMark of the cell being edited.
	     switch (pa.getParent().getSeverityState())
	     {
	        case 2: borderColor = PedConstant.WARNING_COLOR; break;
	        case 3:
	        case 4: borderColor = PedConstant.ERROR_COLOR; break;
	        default: borderColor = matteColor; break;
	     }
	     textField.setBorder(new SDCellBorder(4, indent,
	                                     matteColor, borderColor, cornerMark));

      }
   } // end stateChanged

   /**
    * Implementation of the TableCellEditor method.
    * Create a specialized form of the <code>JTextField</code> for editable table cells.
    *
    * @param table      Reference to JTable which is displaying the cell
    * @param value      Cell value
    * @param isSelected Cell is selected
    * @param row        Cell's (view) row
    * @param column     Cell's (view) column
    */
   public Component getTableCellEditorComponent(JTable table,
                                                Object value,
                                                boolean isSelected,
                                                int row,
                                                int column)
   {
      // Save reference to the cell's attribute
      sdTable = (SDTable) table;
      // table must be an SDTable with an SDTableModel and value a PolicyAttribute, or the casts
      // fail.
      policyAttribute = (PolicyAttribute) value;
      SDTableModel model = (SDTableModel) table.getModel();
	  matteColor = (model).getCellColor(row, column);
	  Color borderColor = (model).getCellBorderColor(row, column);
	  if(borderColor.equals(matteColor)) borderColor = borderColor.darker();
      // The editor's matte is one step darker than the cell colour; stateChanged reuses it for
      // later borders.
      matteColor = matteColor.darker();
      
      // Set the color of the text field based on the attributes status state
      Color forgroundColor;
      switch (policyAttribute.getSeverityState())
      {
         case 2:
            forgroundColor = PedConstant.WARNING_COLOR;
            break;
         case 3:
         case 4:
            forgroundColor = PedConstant.ERROR_COLOR;
            break;
         default:
             forgroundColor = PedConstant.TEXTFIELD_BACKGROUND_COLOR;
            break;
      }

      textField.setBackground(forgroundColor);

      // Indent nested classification rule qualifiers by their depth
      indent = 0;
      // Only the qualifier columns of a classification rule are indented.
      if (policyAttribute.getParent() instanceof ClassificationRule &&
         (policyAttribute.getName().equals("QualifierType") ||
          policyAttribute.getName().equals("QualifierValue") ||
          policyAttribute.getName().equals("Start")))
      {
         // Adds 7 for each element between the rule and the one directly under the Classification.
         // A rule directly under a Classification gets 0, and a rule nested one level deeper gets
         // 7. The loop assumes a Classification ancestor.
         for (PolicyElement p = policyAttribute.getParent();
              !(p.getParent() instanceof Classification);
              p = p.getParent())
         {
            indent += 7;
         }
      }

      // Mark the corner if the attribute has a list of possible values
      cornerMark = 0;
      // cornerMark 2 marks an attribute that offers a list of possible values.
      if (policyAttribute.getPossibleValues() != null)
      {
         cornerMark = 2;
      }      
      
      // Determines the border type and color to use for the editor
      textField.setBorder(new SDCellBorder(4, indent,
                                           matteColor, borderColor, cornerMark));

      // Save the cell's contents in case the cell edit is canceled
      oldValue = policyAttribute.getValue();
      // Set this editor's document to implement attribute text edits
      sdTableCellEditorAttDoc.setAttribute(policyAttribute, this);
      // Update editor's display attributes
      textField.setColumns(policyAttribute.widthUI());
      // Set the cell's text and the help message to the attribute's text
      // and a status message for the attribute.
      textField.setText(oldValue);
      setStatusLine(policyAttribute.firstErrorMessage());
      sdTable.setHelpText(policyAttribute);
      // Listen for edits
      policyAttribute.addChangeListener(this, 9);

      // The listener added above is removed only in stopCellEditing or cancelCellEditing, so every
      // edit must end in one of them.
      return textField;
   }//getTableCellEditorComponent

   /**
    * Override of superclass method.
    * Return the attribute edited in the editor cell.
    */
   public Object getCellEditorValue()
   {
      // The attribute itself is the cell value; the edited text is already stored in it.
      return policyAttribute;
   }//getCellEditorValue

   /**
    * Override of superclass method.
    * Determines if the event is a valid edit event for this table type.
    */
   public boolean isCellEditable(EventObject event)
   {
      // No triggering event, assume OK
      if (event == null) return true;

      // Only a double click, or a call without an event, starts editing. Key presses and single
      // clicks do not.
      if ( (event instanceof MouseEvent) && (((MouseEvent) event).getClickCount() == 2)) return true;
      return false;
   }//isCellEditable

   /**
    * Override of superclass method.
    * The edited cell is always selected.
    */
   public boolean shouldSelectCell(EventObject anEvent)
   {
      return true;
   }//shouldSelectCell

   /**
    * Override of superclass method.
    * Called to allow cell editing to stop.
    */
   public boolean stopCellEditing()
   {
      // Stop listening to edits to this attribute (must listen a second time
      // when editing is restarted).
      policyAttribute.removeChangeListener(this);

      // Cleanup the document
      sdTableCellEditorAttDoc.cleanup();

      // The listener and document are released before the table is told that editing stopped. The
      // cross-field rules below run after that.
      super.stopCellEditing();

      // *******************************************
      // Implemented validation rules that span fields
      // *******************************************
      // Copy the current user service class name to the override
      if (policyAttribute.getParent() instanceof ServiceClassOverride &&
         policyAttribute.getName().equals("ServiceClassName"))
         ( (ServiceClassOverride) policyAttribute.getParent()).initFromServiceClass();
      // Copy the current user resource group name to the override
      else if (policyAttribute.getParent() instanceof ResourceGroupOverride &&
              policyAttribute.getName().equals("ResourceGroupName"))
         ( (ResourceGroupOverride) policyAttribute.getParent()).initFromResourceGroup();

      // Reset the help panel name.
      sdTable.setHelpText(policyAttribute.getParent());

      // Always accepts: an invalid value still ends editing and stays flagged on the attribute.
      return true;
   }//stopCellEditing

   /**
    * Override of superclass method.
    * Called to cancel the current cell edit.
    */
   public void cancelCellEditing()
   {
      // Cleanup the document
      sdTableCellEditorAttDoc.cleanup();

      // Stop listening to edits to this attribute (must listen a second time
      // when editing is restarted).
      policyAttribute.removeChangeListener(this);

      // If updates already made, undo them !
      if (policyAttribute != null)
      {
         try
         {
            // Restores the value saved when editing began; a validation failure on restore is
            // ignored.
            policyAttribute.setValue(oldValue);
         }
         catch (WSEMessage x)
         {
         }
      }

      // Reset the help panel name.
      sdTable.setHelpText(policyAttribute.getParent());

      // The table is told the edit was cancelled only after the value is restored.
      super.cancelCellEditing();
   }//cancelCellEditing

   /**
    * Return key pressed while editing causes cell editing to complete.
    */
   public void actionPerformed(ActionEvent e)
   {
      // Enter in the field commits the edit.
      stopCellEditing();
   }//actionPerformed
   
   /* *********************************************************************
    * Methods for MouseListener
    **********************************************************************/
   public void mouseEntered(MouseEvent e)
   {
   } // end mouseEntered
   public void mouseExited(MouseEvent e)
   {
   } // end mouseExited
//mouse listener   
   public void mousePressed(MouseEvent e)
   {
	   // Checked on both press and release because platforms raise the popup trigger on different
	   // ones.
	   checkPopup(e);
   } // end mousePressed
   public void mouseClicked(MouseEvent e){}
   public void mouseReleased(MouseEvent e)
   {
	   checkPopup(e);
   } // end mouseReleased
   private void checkPopup(MouseEvent e)
   {

		// Every press and release also refreshes the status line and help text for this attribute.
		setStatusLine(sdTableCellEditorAttDoc.getStatus());
		sdTable.setHelpText(policyAttribute);	   
		if (e.isPopupTrigger())
	      {
			 SDCellEditorPopup popup = new SDCellEditorPopup(policyAttribute, sdTableCellEditorAttDoc, sdTable); 
			 popup.show(textField, e.getX(), e.getY());
	      }		
   }	
   private void openPopup()
   {
	   		setStatusLine(sdTableCellEditorAttDoc.getStatus());
		    sdTable.setHelpText(policyAttribute);	   
	        // Show the popup in the middle of the visible part of the field
	        Rectangle r = textField.getVisibleRect();
	        SDCellEditorPopup popup = new SDCellEditorPopup(policyAttribute, sdTableCellEditorAttDoc, sdTable); 
			// The popup key gives no mouse position, so the popup opens at the centre of the
			// visible area, e.g. at 60,10 for a 120 by 20 rectangle at 0,0.
			popup.show(textField, r.x + r.width/2, r.y + r.height/2);
   }	
} // end class
