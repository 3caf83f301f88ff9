package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEInformation;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.error.WSEWarning;
import com.ibm.wlm.sld.PolicyAttribute;

import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text document used within the service definition table cells.
 *
 * Every edit is passed to the attribute via its set method; edit rule
 * failures are displayed in the status line.  Whenever the attribute is
 * changed, this document updates its text.
 */
public class SDTableAttributeDocument extends PlainDocument implements ChangeListener
{

   static String copyright()
   {
      return "\n\nLicensed Materials - Property of Acme\n"
            + "Package: com.ibm.wlm\n"
            + "(C) Copyright Acme Corp. 2006. All Rights Reserved.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
   }

   private JTextField     textField;
   private PolicyAttribute att;      // Attribute this document represents

   private boolean        modifying; // True if modifying document's text
   private String         errorMsg;  // Cell status message

   private boolean        dispOnly;  // False if changes are reflected in underlying policy

   // Reference to PedFrame.
   PedFrame pedFrame;

   /**
    * This constructor creates an editable cell document instance associated
    * with a policy attribute and a textfield (cell) to show the attribute's
    * text.
    *
    * @param att      Policy attribute to represent
    * @param tf       <code>JTextField</code> associated with this document
    * @param pedFr    Ped frame
    */
   public SDTableAttributeDocument(PolicyAttribute att,
                                   JTextField tf,
                                   PedFrame pedFr)
   {
      // Editable by default, so every edit is written to att.
      this(att, tf, pedFr, false);
   }

   /**
    * This constructor creates an editable or display only cell document
    * instance associated with a policy attribute and a textfield (cell)
    * to show the attribute's text.
    *
    * @param att        Policy attribute to represent
    * @param tf         <code>JTextField</code> associated with this document
    * @param pedFr      Ped frame
    * @param dispOnly   True if attribute should not be modified
    */
   public SDTableAttributeDocument(PolicyAttribute att,
                                   JTextField tf,
                                   PedFrame pedFr,
                                   boolean dispOnly)
   {
      // textField and att must be set before updateStatus runs, because it reads both.
      textField = tf;
      this.att = att;
      this.pedFrame = pedFr;
      // Listen for changes to the attribute
      this.att.addChangeListener(this, 8);
      modifying = false;
      this.dispOnly = dispOnly;

      // Setup the status message
      updateStatus(null);
   }//ctor

   /**
    * This constructor creates an empty cell document instance
    */
   public SDTableAttributeDocument()
   {
      // Leaves att, textField and pedFrame null; setAttribute must run before any edit or status
      // update reaches this document.
      super();

      att = null;
      textField = null;
      modifying = false;
      errorMsg = null;
      dispOnly = false;
   }//ctor

   /**
    * Called to attach this document instance to an attribute in a 
    * policy tree element (row/column).
    *
    * <b>Note</b> that the text field associated with this document is
    * also supplied.  Its background color shows the validation status
    * of the attribute.
    *
    * @param att        Policy attribute to represent
    * @param tf         <code>JTextField</code> associated with this document
    */
   public void setAttribute(PolicyAttribute att, JTextField tf)
   {
      // Cleanup the current attribute
      cleanup();
      // Set the new attribute
      textField = tf;
      // att must be non-null. cleanup above already detached the previous attribute, so only the
      // new one notifies this document.
      this.att = att;
      this.att.addChangeListener(this, 8);
      // Setup the status message
      updateStatus(null);
   }//setAttribute

   // Cleanup resources
   public void cleanup()
   {
      // Does nothing when no attribute is attached.
      if (att != null) att.removeChangeListener(this);
   }//cleanup

   // Get the validation status message
   public String getStatus()
   {
      return errorMsg;
   }//getStatus

   // Update status message and display
   private void updateDisplay(WSEMessage e)
   {
      updateStatus(e);
      pedFrame.setStatusLine(errorMsg);
   }//updateDisplay

   // Update validation status and working message
   private void updateStatus(WSEMessage e)
   {
      // rc follows the message class: 3 for error, 2 for warning, 1 for information. Without a
      // message it is the attribute's own severity state. Only 2 and 3 change the colour; any
      // other value restores the normal background.
      int rc = 0;
      if (e != null)
      {
         errorMsg = e.getLocalizedMessageWithoutId();
         if (e instanceof WSEError)
         {
            rc = 3;
         }
         else if (e instanceof WSEWarning)
         {
            rc = 2;
         }
         else if (e instanceof WSEInformation)
         {
            rc = 1;
         }
      }
      else
      {
         errorMsg = att.firstErrorMessage();
         rc = att.getSeverityState();
      }
      switch (rc)
      {
         case 2:
            textField.setBackground(PedConstant.WARNING_COLOR);
            break;
         case 3:
            textField.setBackground(PedConstant.ERROR_COLOR);
            break;
         default:
            textField.setBackground(PedConstant.TEXTFIELD_BACKGROUND_COLOR);
      }
  
   }//updateStatus

   // *************************************************************
   // ChangeListener: This is called whenever this attribute is changed
   // *************************************************************

   public void stateChanged(ChangeEvent ce)
   {
      PolicyAttribute e = (PolicyAttribute) ce.getSource();

      // if we set it, then changing the document is wrong (and recursive);
      // this document already contains its new value
      if (!(att == e && modifying == false)) return;

      // The super methods replace the text without calling att.setValue, so refreshing the display
      // never writes the value back. A null value leaves the document empty.
      try
      {
         super.remove(0, getLength());
         if (att.getValue() != null) super.insertString(0, att.getValue(), null);
         
         // reset the background color
         updateStatus(null);
      }
      catch (Exception ex)
      {
         System.out.println("SDTableAttributeDocument: stateChanged: " + ex);
      }
   }//stateChanged

   // *************************************************************
   // editable document methods
   // *************************************************************

   /**
    * This method is called whenever the text field changes.
    * We catch the insert and intercept editing rule failures.
    *
    * @see WSEMessage
    */
   public void insertString(int offset, String str, AttributeSet titlestyle) throws BadLocationException
   {
      // Set before att.setValue so that a change event raised during the set is ignored by
      // stateChanged.
      modifying = true;

      // Create a buffer that represents the updated attribute value
      String tstr = "";
      int len = getLength();

      if (offset > len)
      {
         throw new BadLocationException("AttributeDocument: Bad insert location", offset);
      }
      if (offset > 0)
      {
         tstr = getText(0, offset);
      }

      // tstr is the full text after the insert, e.g. inserting "X" at 1 into "abc" gives "aXbc".
      tstr += str;
      if (offset < len)
      {
         tstr += getText(offset, len - offset);
      }

      WSEMessage e = null;
      // In display-only mode att is left unchanged and only the text is edited; the status then
      // comes from att's current state.
      if (!dispOnly)
      {
         // Setting the attribute triggers revalidation.
         try
         {
            att.setValue(tstr);
         }
         catch (WSEMessage x)
         {
            e = x;
            // The document keeps the user's edit even if the value is
            // invalid; on a fatal error the attribute value is cleared.
            if (e instanceof WSEFatalError)
            {
               try
               {
                  // Failures while clearing are ignored, and the fatal message from the first set
                  // is still shown.
                  att.setValue(null);
               }
               catch (WSEMessage x2)
               {
               }
            }
         }
      }

      // Update the document, which is the GUI text field
      super.insertString(offset, str, titlestyle);

      // Update the message on the status panel
      updateDisplay(e);

      // Cleared only after the text and status are updated, so the whole edit counts as self-made.
      modifying = false;
   }//insertString

   // *********************************************************************
   /**
    * This method is called whenever the text field changes.
    * We catch the remove and intercept editing rule failures.
    */
   public void remove(int offset, int length) throws BadLocationException
   {
      modifying = true;

      // Create a buffer that represents the updated attribute value
      String tstr = "";
      int len = getLength();
      int offsetEnd = offset+length;
      // An empty removal skips revalidation and leaves att untouched.
      if (length==0)
      {
         // Update the document, which is the GUI text field
         super.remove(offset, length);
         modifying = false;
         return;
      }

      if (offset >= len)
      {
         throw new BadLocationException("AttributeDocument: Bad remove location", offset);
      }
      if (offset > 0)
      {
         tstr = getText(0, offset);
      }

      // tstr is the text with the range from offset to offsetEnd cut out, e.g. removing 2 chars at
      // 1 from "abcd" gives "ad".
      if (offsetEnd < len)
      {
         tstr += getText(offsetEnd, len - offsetEnd);
      }

      WSEMessage e = null;
      if (!dispOnly)
      {
         try
         {
            // Setting the attribute triggers revalidation.
            att.setValue(tstr);
         }
         catch (WSEMessage x)
         {
            e = x;
            // The document keeps the user's edit even if the value is
            // invalid; on a fatal error the attribute value is cleared.
            if (e instanceof WSEFatalError)
            {
               try
               {
                  att.setValue(null);
               }
               catch (WSEMessage x2)
               {
               }
            }
         }
      }

      // Update the document, which is the GUI text field
      super.remove(offset, length);

      // Update the message on the status panel
      updateDisplay(e);

      modifying = false;
   }//remove

   public boolean replaceText(String txt)
   {
      try
      {
            // super.remove clears the text without setting att, so att sees only the final value
            // from insertString, never an empty intermediate one.
            if (getLength() > 0) super.remove(0, getLength());
         insertString(0, txt, null);
      }
      catch (Exception e)
      {
         System.out.println("Exception: AttributeDocument.replaceText: "+e);
         // Any failure, including a bad location, is printed and reported as false.
         return false;
      }
      return true;
   }//replaceText

}//class SDTableAttributeDocument
