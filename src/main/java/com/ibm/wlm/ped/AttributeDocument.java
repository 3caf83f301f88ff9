package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.PolicyAttribute;
import com.ibm.wlm.sld.PolicyElement;
import com.ibm.wlm.sld.PolicyEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

////////////////////////////////////////////////////////////////////////////////
/**
 * The AttributeDocument is a class that implements the document that is
 * associated with the AttributeTextField. It is associated with a
 * PolicyAttribute object.
 */
////////////////////////////////////////////////////////////////////////////////
public class AttributeDocument extends DefaultStyledDocument
                               implements ChangeListener {

   /**
    * Every method that refreshes the content or status reads this field, so it must be set before
    * any of them runs.
    */
   private AttributeTextField textField;
   private PolicyAttribute att;
   /**
    * True while an edit pushes its value into the attribute. stateChanged ignores events during
    * that time, so the attribute's own notification does not rebuild the text mid-edit.
    */
   private boolean modifying;
   private String  errorMsg;
   /**
    * 1000 shows text in the normal colour and 1001 in the highlight colour. The value follows
    * change codes of that number.
    */
   private int     displayMode;
   private Style   regular;
   private Style   bold;

   static String copyright() {
            return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.wlm\n(C) Copyright Example Vendor 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Constructor.
    * @param attribute Policy Attribute that will be associated with document.
    * @param field     TextField that will use this document.
    */
   ////////////////////////////////////////////////////////////////////////////
   public AttributeDocument(PolicyAttribute attribute, AttributeTextField field) {
      textField = field;
      att = attribute;
      att.addChangeListener(this, 2);
      modifying = false;
      displayMode = 1000;

      Style style = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
      StyleConstants.setFontFamily(style, PedConstant.TEXTFIELD_FONT.getFontName());
      StyleConstants.setFontSize(  style, PedConstant.TEXTFIELD_FONT.getSize());
      // Both styles are children of the default style, so they inherit its font. Only bold adds
      // bold.
      regular = addStyle("regular", style);
      bold    = addStyle("bold",    style);
      StyleConstants.setBold(bold, true);
      updateContent();
      updateStatus(null);
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Constructor: 
    * setAttribute must be called before the document is used.
    */
   ////////////////////////////////////////////////////////////////////////////
   public AttributeDocument() {
      att = null;
      textField = null;
      modifying = false;
      errorMsg = null;
      displayMode = 1000;

      Style style = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
      StyleConstants.setFontFamily(style, PedConstant.TEXTFIELD_FONT.getFontName());
      StyleConstants.setFontSize(  style, PedConstant.TEXTFIELD_FONT.getSize());
      regular = addStyle("regular", style);
      bold    = addStyle("bold",    style);
      StyleConstants.setBold(bold, true);
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Sets attribute and field associated with the document.
    * @param attribute Policy Attribute to set.
    * @param field TextField to set.
    */
   ////////////////////////////////////////////////////////////////////////////
   public void setAttribute(PolicyAttribute attribute, AttributeTextField field) {
      // Unregisters from the previous attribute first, so its later changes no longer reach this
      // document.
      this.cleanup();

      textField = field;
      att = attribute;
      displayMode = 1000;
      updateContent();
      att.addChangeListener(this, 2);
      updateStatus(null);
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Remove the document from the attribute before it is garbage collected
    * or set with a new attribute.
    */
   ////////////////////////////////////////////////////////////////////////////
   public void cleanup() {
      if (att != null) {
         att.removeChangeListener(this);
      }
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Query the status associated with the document.
    */
   ////////////////////////////////////////////////////////////////////////////
   public String getStatus() {
      return errorMsg;
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Sets display for the document.
    * @param error WSE Message.
    */
   ////////////////////////////////////////////////////////////////////////////
   private void updateDisplay(WSEMessage error) {
      // Set message
      updateStatus(error);
      textField.setStatusLine(errorMsg);
   }

   /**
    * Severity 2 gives the warning background, 3 and 4 the error background, and any other value
    * the normal background. A message passed in takes precedence over the attribute's own first
    * error message.
    */
   private void updateStatus(WSEMessage error) {
      if (displayMode == 1000) {
         textField.setForeground(PedConstant.TEXT_NORMAL);
      }
      else if (displayMode == 1001) {
         textField.setForeground(PedConstant.TEXT_HILITE);
      }
      // Set background color
      switch (att.getSeverityState()) {
      case 2: {
         textField.setBackground(PedConstant.WARNING_COLOR);
         break;
      }
      case 3:
      case 4: {
         textField.setBackground(PedConstant.ERROR_COLOR);
         break;
      }
      default: {
         textField.setBackground(PedConstant.TEXTFIELD_BACKGROUND_COLOR);
         break;
      }
      }
      if (error != null) {
         errorMsg = error.getLocalizedMessageWithoutId();
      }
      else {
         errorMsg = att.firstErrorMessage();
      }
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Handles Change events associated with this attribute.
    * @param changeEvent Change Event.
    */
   ////////////////////////////////////////////////////////////////////////////
   public void stateChanged(ChangeEvent changeEvent) {
      PolicyAttribute source = (PolicyAttribute)changeEvent.getSource();
      int changeCode = ((PolicyEvent)changeEvent).getChange();

      // Ignore  changes created in this document
      if (att != source || modifying) {
         return;
      }
      if ((changeCode == 1000) ||
           changeCode == 1001) {
         displayMode = changeCode;
      }
      try {
         updateContent();
         updateStatus(null);
      }
      catch (Exception ex) {
         System.out.println("AttributeDocument: stateChanged: " + ex);
      }
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Inserts string into the document.
    * @param offset     Position where insert begins.
    * @param text       Text to insert.
    * @param attributes attributes.
    * @exception BadLocationException Insert location is past the end of the
    *                                 document.
    */
   ////////////////////////////////////////////////////////////////////////////
   public void insertString(int offset, String text, AttributeSet attributes)
          throws BadLocationException {
      // A read-only field takes no typed text. The attribute value is shown again instead.
      if (!textField.isEditable()) {
         // On insert, replace contents with value in attribute object.
         updateContent();
         return;
      }

      modifying = true;
      String tstr = "";
      int    l    = getLength();
      // Check for a terminating line feed
      int nPos = text.indexOf(10);
      if (nPos != -1) {
         if (nPos > 0) {
            text = text.substring(0, (text.charAt(nPos - 1) == 13) ? (nPos - 1) : nPos);
         }
         else {
            text = "";
         }
      }
      // Check for overflow
      if ((l + text.length()) > att.widthUI()) {
         // Inserting entire string will cause overflow.
         // Add selected chars up to width.
         text = text.substring(0, Math.max(0, (att.widthUI() - l)));
      }
      // Checked before the attribute is touched, so a bad offset leaves the value unchanged.
      if (offset > l) {
         modifying = false;
         throw new BadLocationException("AttributeDocument: Bad insert location", offset);
      }

      if (offset > 0) {
         tstr = getText(0, offset);
      }
      // tstr is the complete text as it will read after the insert. It is validated through the
      // attribute before the document itself changes.
      tstr = tstr + text;
      if (offset < l) {
         tstr = tstr + getText(offset, (l - offset));
      }
      WSEMessage error = null;
      try {
         att.setValue(tstr);
      }
      catch (WSEMessage m) {
         error = m;
         // Error severity, clear error
         if (error instanceof WSEFatalError) {
            // On a fatal error the attribute value is cleared, yet the typed text still goes into
            // the document and the message appears in the status line.
            try {
               att.setValue(null);
            }
            catch (WSEMessage ex2) {
            }
         }
      }
      super.insertString(offset, text, attributes);
      updateDisplay(error);

      modifying = false;
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Remove string from the document.
    * @param offset Position where remove begins.
    * @param length Number of characters to remove.
    * @exception BadLocationException Remove positon exceeds document
    *                                 boundaries.
    */
   ////////////////////////////////////////////////////////////////////////////
   public void remove(int offset, int length) throws BadLocationException {
      modifying = true;
      String tstr = "";
      int    l    = getLength();
      // eo may pass the end of the text. In that case nothing after it is kept.
      int eo = offset + length;

      // An empty removal does not pass through the attribute.
      if (length == 0) {
         super.remove(offset, length);
         modifying = false;
         return;
      }
      if (offset >= l) {
         modifying = false;
         throw new BadLocationException("AttributeDocument: Bad remove location", offset);
      }

      if (offset > 0) {
         tstr = getText(0, offset);
      }
      // tstr is the complete text that remains after the removal, and it is set on the attribute
      // before the document changes.
      if (eo < l) {
         tstr = tstr + getText(eo, (l - eo));
      }
      WSEMessage error = null;
      try {
         att.setValue(tstr);
      }
      catch (WSEMessage m) {
         error = m;
         // Error severity, clear error
         if (error instanceof WSEFatalError) {
            try {
               att.setValue(null);
            }
            catch (WSEMessage ex2) {
            }
         }
      }
      super.remove(offset, Math.min(length, l - offset));
      updateDisplay(error);

      modifying = false;
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Replaces all text in the document  to display given value.
    * @param txt  Text to display.
    */
   ////////////////////////////////////////////////////////////////////////////
   public boolean replaceText(String txt) {
      try {
         if (getLength() > 0) {
            // super.remove clears the text without setting an empty value on the attribute. The
            // insert that follows sets the new value in a single step.
            super.remove(0, getLength());
         }
         insertString(0, txt, null);
      }
      catch (Exception e) {
         System.out.println("Exception: AttributeDocument.replaceText: " + e);
         return false;
      }
      return true;
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Updates document text to display attribute value.
    */
   ////////////////////////////////////////////////////////////////////////////
   public void updateContent() {
      String aValue = null;
      if (att != null) {
         aValue = att.getValue();
      }
      if (aValue == null || aValue.length() == 0) {
         aValue = "";
      }
      boolean doSetBold = false;
      String searchValue = textField.parent.parent.parent.tr.treeView.searchValue;
      if (searchValue != null && searchValue.length() > 0) {
         int qualifierIndex = textField.parent.parent.parent.tr.treeView.qualifierIndex;
         // A qualifier index of 0 or below highlights matches in every attribute. Otherwise only
         // attributes below the child at that index of the service document are highlighted.
         if (qualifierIndex <= 0) {
            doSetBold = true;
         }
         else {
            PolicyElement element = textField.parent.parent.parent.tr.treeView.serviceDoc.getChildAt(qualifierIndex);
            PolicyElement ancestor = att.getParent();
            while (ancestor != null && ancestor != element) {
               ancestor = ancestor.getParent();
            }   
            if (ancestor != null) {
               doSetBold = true;
            }
         }
      }
      try {
         super.remove(0, getLength());
         int lastIndex = 0;
         if (doSetBold) {
            int termLength = searchValue.length();
            // Matching ignores case. For "PortNumber" and a search for "port", "Port" is shown
            // bold and "Number" regular.
            int index = aValue.toUpperCase().indexOf(searchValue.toUpperCase());

            while (index != -1) {
               if (index > lastIndex) {
                  super.insertString(lastIndex, aValue.substring(lastIndex, index), regular);
               }
               super.insertString(index, aValue.substring(index, index + termLength), bold);
               lastIndex = index + termLength;
               index = aValue.toUpperCase().indexOf(searchValue.toUpperCase(), lastIndex);
            }
         }
         // Writes the text after the last match, or the whole value when there was no match or no
         // highlighting.
         if (lastIndex < aValue.length()) {
            super.insertString(lastIndex, aValue.substring(lastIndex), regular);
         }
      }
      catch (BadLocationException ble) {}
   }

}
