/*
 * Builds a popup menu of an attribute's possible values. Choosing one writes that text into the
 * attribute's editing document through replaceText, then stops cell editing in the owning table or
 * tree. The items are rebuilt on every show, so they track the current result of
 * getPossibleValues.
 */
package com.ibm.wlm.ped;

import com.ibm.wlm.sld.PolicyAttribute;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.text.AbstractDocument;

public class SDCellEditorPopup extends JPopupMenu {
  /**
   * Placeholder item shown when no value is offered; choosing it leaves the text unchanged but
   * still ends editing.
   */
  private static final String NO_VALUE = "- - - - -";
  /**
   * Returns the copyright notice.
   * @return - copyright information as a String.
   */
  static String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }
  
  public PolicyAttribute policyAttribute;
  public AbstractDocument tceAttdoc;
  /**
   * The table or tree whose cell editor is stopped after a choice; any other object only gets the
   * text change.
   */
  Object obj;
  
  public SDCellEditorPopup(PolicyAttribute att, AbstractDocument tceAttdoc, Object obj) {
    super();
    
    policyAttribute = att;
    this.tceAttdoc = tceAttdoc;
    this.obj = obj;
    this.setLabel("Action");
    
  }
  
  /**
   * Null names are skipped, and if none remain a single placeholder item is added; pack resizes
   * the popup to fit the rebuilt items.
   */
  public void show(Component invoker, int x, int y) {
    String names[] = policyAttribute.getPossibleValues();
    removeAll();
    boolean valueAdded = false;
    if (names != null && names.length > 0) {
      for (int i=0; i<names.length; i++) {
        if (names[i] != null) {
            add(new SelectAction(names[i]));
            valueAdded = true;
        }
      }
    }
    if (! valueAdded) {
        add(new SelectAction(NO_VALUE));
    }
    this.pack();
    super.show(invoker,x,y);
  }
  
  class SelectAction extends AbstractAction {
		public SelectAction(String name) { super(name); }
		/**
		 * The action command is the item's label; a label of eight blanks clears the field instead
		 * of inserting the blanks.
		 */
		public void actionPerformed(ActionEvent e) {
		  try {
		  	if (! NO_VALUE.equals(e.getActionCommand())) {
                if ("        ".equals(e.getActionCommand())) {
                    if (tceAttdoc instanceof SDTableCellEditorAttDoc)
                        ((SDTableCellEditorAttDoc)tceAttdoc).replaceText("");
                    else if (tceAttdoc instanceof SDCellEditorAttDoc)
                        ((SDCellEditorAttDoc)tceAttdoc).replaceText("");
                    else if (tceAttdoc instanceof AttributeDocument)
                        ((AttributeDocument)tceAttdoc).replaceText("");
                } else {
                    if (tceAttdoc instanceof SDTableCellEditorAttDoc)
                        ((SDTableCellEditorAttDoc)tceAttdoc).replaceText(e.getActionCommand());
                    else if (tceAttdoc instanceof SDCellEditorAttDoc)
                        ((SDCellEditorAttDoc)tceAttdoc).replaceText(e.getActionCommand());
                    else if (tceAttdoc instanceof AttributeDocument)
                        ((AttributeDocument)tceAttdoc).replaceText(e.getActionCommand());
                }
            }
		    // Stopping the editor commits the new text; any exception here, such as no active
		    // editor, is ignored.
		    if (obj instanceof JTable) {
		      JTable jt = (JTable)obj;
              jt.getCellEditor().stopCellEditing();
              jt.requestFocusInWindow();
		    } else if (obj instanceof JTree) {
              JTree jt = (JTree)obj;
		      jt.getCellEditor().stopCellEditing();
		    }
		  } catch (Exception x) {}
        }
   }
  
}
