package com.ibm.wlm.ped;

import com.ibm.wlm.sld.PolicyAttribute;
import com.ibm.wlm.sld.PolicyElement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.border.LineBorder;

////////////////////////////////////////////////////////////////////////////////
/**
 * The AttributeLabel is a class that implements a label associated with the
 * AttributePanel. It displays the name of the PolicyAttribute object
 * associated with the parent AttributePanel.
 */
////////////////////////////////////////////////////////////////////////////////
public class AttributeLabel extends JLabel implements MouseListener {
   AttributePanel parent;
   PolicyAttribute att;

   static String copyright() {
            return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.wlm\n(C) Copyright Example Vendor 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Constructor.
    * @param attribute Policy attribute whose name is displayed.
    * @param color     Background color.
    * @param panel     Parent panel.
    */
   ////////////////////////////////////////////////////////////////////////////
   public AttributeLabel(PolicyAttribute attribute, Color color, AttributePanel panel) {
      parent = panel;
      att = attribute;
      // The two-pixel border uses the background colour, so selecting the label changes both
      // together.
      setBorder(new LineBorder(color, 2));
      setHorizontalTextPosition(CENTER);
      setHorizontalAlignment(CENTER);
      setBackground(color);
      setForeground(Color.BLACK);
      setFont(PedConstant.ATT_LABEL_FONT);
      // The leading space keeps the name away from the left edge of the border.
      setText(" " + PedUtil.convertToLabel(att.getName()));
      setOpaque(true);
      addMouseListener(this);
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Set the background color to identify the label as selected.
    * @param color Color to use.
    */
   ////////////////////////////////////////////////////////////////////////////
   public void setSelectionColor(Color color) {
      setBorder(new LineBorder(color, 2));
      setBackground(color);
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Specify the minimum size of this component.
    */
   ////////////////////////////////////////////////////////////////////////////
   public Dimension getMinimumSize() {
      // Minimum and maximum equal the preferred size, so a BoxLayout neither stretches nor shrinks
      // the label.
      return getPreferredSize();
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Specify the maximum size of this component.
    */
   ////////////////////////////////////////////////////////////////////////////
   public Dimension getMaximumSize() {
      return getPreferredSize();
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Route help text for attribute associated with this label to the parent.
    * @param policyAttribute Associated policy attribute.
    */
   ////////////////////////////////////////////////////////////////////////////
   void setHelpText(PolicyAttribute policyAttribute) {
      parent.setHelpText(policyAttribute);
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Display text in the tree editor status line.
    * @param text Status Text to display
    */
   ////////////////////////////////////////////////////////////////////////////
   void setStatusLine(String text) {
      parent.setStatusLine(text);
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Change the color of the Policy Element associated with this attribute
    * to identify the associated sub-tree.
    * @param element Policy Element to highlight.
    */
   ////////////////////////////////////////////////////////////////////////////
   void hilite(PolicyElement element) {
      parent.hilite(element);
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Required mouse event handling.
    */
   ////////////////////////////////////////////////////////////////////////////
   public void mouseEntered (MouseEvent e) {}
   public void mouseExited  (MouseEvent e) {}
   public void mousePressed (MouseEvent e) {}
   public void mouseClicked (MouseEvent e) {}

   ////////////////////////////////////////////////////////////////////////////
   /**
    * On mouse release, display associated help text. Set status line to
    * associated text field status. Highlight attribute element.
    */
   ////////////////////////////////////////////////////////////////////////////
   public void mouseReleased (MouseEvent e) {
      Component     comp = getLabelFor();
      String        statusStr = null;
      // The status of the text field this label is for is preferred. Without one, the attribute's
      // first error message is shown.
      if (comp instanceof AttributeTextField) {
         statusStr = ((AttributeTextField) comp).getStatus();
      }
      else {
         statusStr = att.firstErrorMessage();
      }
      // The owning element is highlighted before the status and help texts are set.
      hilite(att.getParent());
      setStatusLine(statusStr);
      setHelpText(att);
   }
}
