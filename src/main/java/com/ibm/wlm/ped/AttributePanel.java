package com.ibm.wlm.ped;

import com.ibm.wlm.sld.EnumerationAttribute;
import com.ibm.wlm.sld.IdRefAttribute;
import com.ibm.wlm.sld.PolicyAttribute;
import com.ibm.wlm.sld.PolicyElement;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

////////////////////////////////////////////////////////////////////////////////
/**
 * The AttributePanel is a class that implements a panel that will be added to
 * a line panel to display an Attribute. The panel contains an AttributeLabel
 * component to display the name of the attribute and an AttributeTextField
 * component to display the value of the attribute.
 */
////////////////////////////////////////////////////////////////////////////////
public class AttributePanel extends JPanel {
   AttributeLinePanel parent;
   AttributeLabel nameLabel;
   AttributeTextField valueTextField;
   PolicyAttribute att;

   static String copyright() {
            return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.wlm\n(C) Copyright Example Vendor 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Constructor for Attribute.
    * Build field with an AttributeTextField value display field.
    * @param attribute Policy Attribute that will be associated with pane.
    * @param color     Background color.
    * @param linePanel Line Panel for this line.
    */
   ////////////////////////////////////////////////////////////////////////////
   public AttributePanel(PolicyAttribute attribute, Color color, AttributeLinePanel linePanel) {

      parent = linePanel;
      att = attribute;
      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

      // Initialize name component
      nameLabel = new AttributeLabel(attribute, color, this);
      add(nameLabel);

      // Initialize value component
      if (attribute instanceof IdRefAttribute) {
         valueTextField = new AttributeEnumField(attribute, color, this);
      }
      else if (attribute instanceof EnumerationAttribute) {
         valueTextField = new AttributeEnumField(attribute, color, this);
      }
      else {
         valueTextField = new AttributeTextField(attribute, color, this);
      }
      // Linking the label to the field lets a click on the label show the field's status.
      nameLabel.setLabelFor(valueTextField);
      add(valueTextField);

      setBorder(new LineBorder(color, 1));
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Remove the panel and any change listeners associated with it before
    * it is garbage collected.
    */
   ////////////////////////////////////////////////////////////////////////////
   public void cleanup() {
      // Only the value field holds a listener, so only the field needs cleaning up.
      valueTextField.cleanup();
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Set the background color to identify the selected attribute.
    * @param color Color to use.
    */
   ////////////////////////////////////////////////////////////////////////////
   public void setSelectionColor(Color color) {
      // The border, the label and the field are recoloured together, so the selection shows across
      // the whole panel.
      setBorder(new LineBorder(color, 1));
      nameLabel.setSelectionColor(color);
      valueTextField.setSelectionColor(color);
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Route help text for attribute associated with this pane to the parent.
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
    * Change the color of the Policy Element to identify the associated
    * sub-tree.
    * @param element Policy Element to highlight.
    */
   ////////////////////////////////////////////////////////////////////////////
   void hilite(PolicyElement element) {
      parent.hilite(element);
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Specify the minimum size of this component.
    */
   ////////////////////////////////////////////////////////////////////////////
   public Dimension getMinimumSize() {
      // Minimum and maximum equal the preferred size, so the line's BoxLayout keeps each attribute
      // at its natural width.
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
    * Refresh display.
    */
   ////////////////////////////////////////////////////////////////////////////
   public void refresh() {
      // Only the value field needs refreshing. The label shows the attribute name, which is set
      // once in its constructor.
      valueTextField.refresh();
   }
}
