package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.PolicyAttribute;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** 
 * The SDTableCellEditorAttDoc class provides validation on the data
 * it contains and keeps track of the current validation status.
 */
public class SDTableCellEditorAttDoc extends PlainDocument implements ChangeListener 
{
    static String copyright() { return "\n\nLicensed Materials - Property of Example Corp\n" +
        "Package: com.ibm.wlm\n" +
        "(C) Copyright Example Corp. 2006. All Rights Reserved.\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; 
    }

    private SDTableCellEditor     textField    = null;
    private PolicyAttribute att          = null;
    private boolean         modifying    = false;
    private String          errorMsg     = null; 
  
    /**
     * This method is use to register with the object representing the 
     * label of the object that holds the current status of the policy element.
     * @param attribute  PolicyAttribute used as data model
     * @param editor   Object containing label
     *
     */
    public void setAttribute(PolicyAttribute attribute, SDTableCellEditor editor) {
        // Drops the listener registration on the previous attribute so this document only follows
        // one attribute at a time.
        cleanup();
        textField = editor;
        att = attribute;
        // Registers for model changes so that edits made elsewhere are copied into the text by
        // stateChanged.
        att.addChangeListener(this, 10); 
        modifying = false;
        // Starts with the attribute's own first error message, since no explicit message is given.
        updateStatus(null);
    }

    /**
     * This method cleans up its registered listeners.
     */
    public void cleanup() {
        if (att != null) {
            att.removeChangeListener(this);
        }
    }

    /**
     * This method returns the error message.
     * @return  String
     */
    public String getStatus() {
        return errorMsg;
    }

    /**
    * This method updates the status object with the error message that is passed in.
    * @param e  Object that contains the status.
    *
    */
    private void updateDisplay(WSEMessage e) {
      updateStatus(e);
      textField.setStatusLine(errorMsg);
    }

    /**
     * This method is used to set the error message attribute.  If it is given 
     * a message object as input parameter, it will use that object as the value of 
     * the error message, otherwise it will get the 
     * first error message from the policy object.
     * @param e  Contains the error message.
     *
     */
    private void updateStatus(WSEMessage e) {
	if (e != null) {
	   // An explicit message takes precedence over the errors stored on the attribute.
	   errorMsg = e.getLocalizedMessageWithoutId();
	} else {
	   // Requires att to be set; setAttribute assigns it before calling this.
	   errorMsg = att.firstErrorMessage();
	}
    }

    /**
    * This method catches and processes change requests from the data model.
    * @param ce  ChangeEvent object.
    *
    */
    public void stateChanged(ChangeEvent ce) {
        PolicyAttribute e = (PolicyAttribute) ce.getSource();
        // Ignores events from other attributes, and the echo fired while this document is itself
        // writing the value through insertString or remove.
        if (att == e && (!modifying)) {
            try {
                // Calls the superclass methods directly so the overridden validation is bypassed
                // and the value is not written back to the attribute.
                super.remove(0,getLength());
                super.insertString(0,att.getValue(),null);
                updateStatus(null);
            } catch (Exception ex) {
                System.out.println("SDTableCellEditorAttDoc: stateChanged: " +
                                    ex);
            }
        }
    }

    /**
     * The method inserts the passed in string at the location provided and
     * checks the change against the system rules for validation. If
     * the change is valid, the method changes the model with the inserted
     * string.
     * @param offset   This parameter is an integer representing the
     *                  starting location of the new string.
     * @param str   This parameter is the string to be substituted into the model.
     * @param attributes   Object whose attributes will be applied to the text.
     *
     */
    public void insertString(int offset, String str, AttributeSet attributes)
                                       throws BadLocationException {
     
        // Set before att.setValue so the change event it triggers is ignored by stateChanged.
        modifying = true;
        int l = getLength();
        if (offset > l) {
            throw new BadLocationException("SDTableCellEditorAttDoc: Bad insert location",offset);
        }

        // Builds the whole proposed text as prefix + str + suffix, e.g. "abc" with "X" at offset 1
        // gives "aXbc".
        String tstr = "";
        if (offset > 0) {
            tstr = getText(0, offset);
         }
        tstr = tstr + str;
        if (offset < l) {
            tstr = tstr + getText(offset, l-offset);
        } 
        // Without an attribute the text is not inserted at all.
        if (att != null) {
            WSEMessage e = null;
            try {
                att.setValue(tstr);
            } catch (WSEMessage e1) {
                e = e1;
                if (e instanceof WSEFatalError) {
                    try {
                        // After a fatal error the attribute value is cleared; a failure while
                        // clearing is ignored.
                        att.setValue(null);
                    } catch (WSEMessage e2) {}
                }
            }
            // The text is inserted even when validation failed, so the user keeps what was typed
            // and sees the error in the status line.
            super.insertString(offset, str, attributes);
            updateDisplay(e);
        }
        modifying = false;
    }

    /**
     * The method removes a portion of a string from the 
     * data model if the removal meets the conditions 
     * specified by the validation rules.  It is called 
     * as part of a delete operation.  If the deletion is
     * valid then the method allows the file to process 
     * the request.
     * @param offset   This parameter is an integer representing the
     *                  offset of the string to be removed.
     * @param length   This parameter is an integer representing
     *                  the number of characters to be be removed.
     *
     */
    public void remove(int offset,int length) throws BadLocationException {
        modifying = true;
        int l = getLength(); 
        int eo = offset+length;

        // Zero-length removals pass straight through without validation or a bounds check.
        if (length == 0) {
            super.remove(offset, length);
            modifying = false;
            return;
        }

        if (offset >= l) {
            throw new BadLocationException("SDTableCellEditorAttDoc: Bad remove location",offset);
        }

        // Proposed text after removal, e.g. "abcdef" with offset 2 and length 2 gives "ab" + "ef"
        // = "abef".
        String tstr = "";
        if (offset > 0) {
            tstr = getText(0, offset); 
         }
        if (eo < l) {
            tstr = tstr + getText(eo, l-eo);
        }
        WSEMessage e = null;
        try {
            att.setValue(tstr);
        } catch (WSEMessage e1) {
            e  = e1;
            if (e instanceof WSEFatalError) {
                try {
                    att.setValue(null);
                } catch (WSEMessage e2) {}
            }
        }
        // As with insert, the text is removed whatever the validation result.
        super.remove(offset, length);
        updateDisplay(e);
        modifying = false;
    }

    /**
     * The method replaces all of the text in the data model provides.
     * @param txt   This parameter is a string to replace the data object.
     *
     */
    public boolean replaceText(String txt) {
        try {
            if (getLength() > 0) {
                // Clears through the superclass so the attribute is set only once, with the
                // complete new text, by insertString.
                super.remove(0, getLength());
            }
            insertString(0, txt, null);
            return true;
        } catch (Exception e) {
            System.out.println("SDTableCellEditorAttDoc: ReplaceText: " +e);
            return false;
        }
    }
 
}
