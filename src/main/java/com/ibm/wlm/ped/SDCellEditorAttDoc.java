package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEInformation;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.error.WSEWarning;
import com.ibm.wlm.sld.PolicyAttribute;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text document bound to one PolicyAttribute. Edits are written to the attribute, and attribute
 * changes are written back into the text.
 */
public class SDCellEditorAttDoc extends PlainDocument implements ChangeListener {

  /**
   * Returns the copyright notice.
   * @return - copyright information as a String.
   */
  static String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }

  private SDTreeCellEditor textField = null;
  private PolicyAttribute att = null;
  /**
   * While true, stateChanged ignores the change events that this document's own setValue calls
   * cause.
   */
  private boolean modifying = false;
  private String errorMsg = null;

  public void setAttribute(PolicyAttribute att, SDTreeCellEditor textField) {  
    // Detaches from the previous attribute so the document listens to only one attribute at a
    // time.
    cleanup();
    this.textField = textField;
    this.att = att;
    att.addChangeListener(this, 6);
    modifying = false;
    updateStatus(null);
  }

  public void cleanup() {
    if (att != null) {
        att.removeChangeListener(this);
    }
  }
  
  public String getStatus() { return(errorMsg); }
  
  private void updateDisplay(WSEMessage e) {
    updateStatus(e);
    textField.setStatusLine(errorMsg);
  }
  
  private void updateStatus(WSEMessage e) {
    // severity: 3 = error, 2 = warning, 1 = information, 0 = none
    int severity = 0;
    if (e != null) {
        errorMsg = e.getLocalizedMessageWithoutId();
        if (e instanceof WSEError) {
            severity = 3;

        } else if (e instanceof WSEWarning) {
            severity = 2;

        } else if (e instanceof WSEInformation) {
            severity = 1;
        }
    } else {
        errorMsg = att.firstErrorMessage();
        severity = att.getSeverityState();
    }

    switch (severity) {
       	 case 3:     textField.setBackground(PedConstant.ERROR_COLOR);
      										  			 break;
      
     	 case 2:   textField.setBackground(PedConstant.WARNING_COLOR);
  	         							      			 break;
    
    	 default: 							   			 textField.setBackground(PedConstant.TEXTFIELD_BACKGROUND_COLOR);     
    }
  }
  
  public void stateChanged(ChangeEvent ce) {
    PolicyAttribute att2 = (PolicyAttribute)ce.getSource();
    
    if (att == att2 && !modifying) {
      try {
        // Calls the superclass so that reloading the text does not go through setValue again.
        super.remove(0, getLength());
        super.insertString(0, att.getValue(), null);
        updateStatus(null);
      } catch (Exception e) {
        System.out.println("SDCellEditorAttDoc: stateChanged: "+e);
      }
    }
  }
  
   /**
   *  insertString is called when the cell editor is about to insert a string
   *  It passes the resulting value to the attribute's setValue method,
   *  then updates the Document and the status display
   */
  public void insertString(int offs, String s, AttributeSet a) throws BadLocationException {
    modifying = true;                           
                                                               
    // val is the full text after the insert. For example "abc" with "X" at offset 1 gives "aXbc".
    String val = "";
    int len = getLength();
       
    if (offs > len)
      throw new BadLocationException("SDCellEditorAttDoc: Bad insert location", offs);
        
    if (offs > 0)
      val = getText(0, offs);
        
    val += s;

    if (offs < len)
      val += getText(offs, len-offs);
            
    WSEMessage e = null;


    // Without an attribute the text is not inserted at all.
    if (att != null) {
        try {
            att.setValue(val);
        } catch (WSEMessage ex) {
            e = ex;
            // On a fatal error the attribute is reset to null, but the typed text still goes into
            // the document.
            if (e instanceof WSEFatalError) {
                try {
                    att.setValue(null);
                } catch (WSEMessage ex2) {}
            }
        }

        super.insertString(offs, s, a);
        updateDisplay(e);
    }

    modifying = false;
  }
  
   /**
   *  remove is called when the cell editor is about to remove a string
   *  It passes the desired new value to the attribute's setValue method,
   *  then updates the Document and the status display
   */
  public void remove(int offs, int len) throws BadLocationException {
    modifying = true;    
    String s = "";
    int i = getLength();

   
    // A zero-length remove never touches the attribute.
    if (len == 0) {
      super.remove(offs, len);
      modifying = false;
      return;
    }
    
    if (offs >= i)
      throw new BadLocationException("SDCellEditorAttDoc: Bad remove location", offs);
        
    if (offs > 0) 
      s = getText(0, offs);
      
    if (offs+len < i)
      s += getText(offs+len, i-offs-len);
        
    WSEMessage e = null;
   
    // Unlike insertString, this assumes setAttribute has already been called.
    try {
	  att.setValue(s);
    } catch (WSEMessage e2) {
        e = e2;
        if (e instanceof WSEFatalError) {
            try {
                att.setValue(null);
            } catch (WSEMessage e3) {}
        }
    }

    super.remove(offs, len);
    updateDisplay(e);
    modifying = false;
  }
  
   /**
   *  replaceText is called on selection of an action from the popup menu
   *  and replaces the contents of the editable text field with the text passed as a parameter
   */
  public boolean replaceText(String newText) {
    
    try {
      // Clears the text without a setValue, so the new value reaches the attribute in one setValue
      // call from insertString.
      if (getLength() > 0) 
        super.remove(0, getLength());
      
      insertString(0, newText, null);
      return true;
   
    } catch (Exception x) { 
      System.out.println("SDCellEditorAttDoc: ReplaceText: "+x);
      return false;
    }
  }


}
