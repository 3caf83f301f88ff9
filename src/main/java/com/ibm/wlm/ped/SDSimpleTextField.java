package com.ibm.wlm.ped;

import com.ibm.wlm.sld.PolicyAttribute;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Text field bound to a policy attribute.
 */
public class SDSimpleTextField extends JTextField implements
      MouseListener, ChangeListener, FocusListener
{
   static String copyright()
   {
      return "\n\nLicensed Materials - Property of Acme\n"
      + "Package: com.ibm.wlm\n"
      + "(C) Copyright Acme Corp. 2006. All Rights Reserved.\n"
      + "US Government Users Restricted Rights - Use, duplication or\n"
      + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
   }
    
   PolicyAttribute att;
   
   TabServiceParameter tabServiceParameter = null;

   /**
    * Constructor
    */
   public SDSimpleTextField(PolicyAttribute att, Color matteColor, TabServiceParameter tabServiceParameter)
   {
      super();
      
      this.tabServiceParameter = tabServiceParameter;
      

      setBorder(new LineBorder(matteColor, 2));
      
      setCaretColor(Color.BLACK);
      setFont(PedConstant.TEXTFIELD_FONT);
      setBackground(PedConstant.TEXTFIELD_BACKGROUND_COLOR);


      addMouseListener(this);
      addFocusListener(this);
      
      this.att = att;
      // The document must be installed before setText so the initial text already passes through
      // SDTableAttributeDocument and att. tabServiceParameter must be non-null and have a table
      // view here.
      setDocument(new SDTableAttributeDocument(att, this, tabServiceParameter.getTableView().getPedFrame()));
      setText(att.getValue());
      // The field is one column wider than att.widthUI().
      setColumns(att.widthUI()+1);
      // stateChanged below is empty, so the shown text follows att only through the document's own
      // listener and focusLost.
      att.addChangeListener(this, 7);
   } // end SDSimpleTextField Constructor
   
   public void stateChanged(ChangeEvent ce)
   {      
   } // end stateChanged
   

   /**
    * Detaches the document's listener and this field's listener from att.
    */
   public void cleanup()
   {
      SDTableAttributeDocument adoc = (SDTableAttributeDocument)getDocument();
      adoc.cleanup();
      att.removeChangeListener(this);
   } // end cleanup

   /**
    * setHelpText
    */
   void setHelpText(String text)
   {
      tabServiceParameter.getTableView().getPedFrame().setHelpText(text);
   } // end setHelpText


   /* **********************************************************************
    * setStatusLine
    ************************************************************************ */
   void setStatusLine(String text)
   {
      tabServiceParameter.getTableView().getPedFrame().setStatusLine(text);
   } // end setStatusLine
   
   public String getStatus()
   {
      return ((SDTableAttributeDocument)getDocument()).getStatus();
   }

   /**
    * getMinimumSize
    */
   public Dimension getMinimumSize()
   {
      // Minimum and maximum both equal the preferred size, so layouts never stretch or shrink the
      // field.
      return getPreferredSize();
   } // end getMinimumSize

   /**
    * getMaximumSize
    */
   public Dimension getMaximumSize()
   {
      return getPreferredSize();
   } // end getMaximumSize 
   
   /***************************************************************************************************/
   /* MouseListener methods. These methods are called when there is an event on the text field.      */
   /* The help text of the policy attribute is shown when the mouse enters or leaves the field.       */
   /***************************************************************************************************/
   
   public void mouseEntered(MouseEvent e)
   {
	   setHelpText(ContextHelper.getHelpText(att));
   } // end mouseEntered
   
   public void mouseExited(MouseEvent e)
   {
      // Leaving the field resets the status line to Ok before the help text is shown again.
      setStatusLine("Ok");
	  setHelpText(ContextHelper.getHelpText(att));
   } // end mouseExited
  
   /**
    * mouseClicked      
    */
   public void mouseClicked(MouseEvent e){ }
   /**
    * mousePressed      
    */
   public void mousePressed(MouseEvent e){ }
   /**
    * mouseReleased      
    */
   public void mouseReleased(MouseEvent e){ }
   public void focusGained(FocusEvent e){ }
   
   public void focusLost(FocusEvent e)
   {
	   // Shows att's stored value again when focus leaves, so text kept after a rejected edit is
	   // replaced. After a fatal error the stored value has been cleared.
	   setText(att.getValue());
   } // end focusLost   

} // end class SDSimpleTextField
