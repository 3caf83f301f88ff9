package com.ibm.wlm.ped;

import com.ibm.wlm.sld.PolicyAttribute;
import com.ibm.wlm.sld.PolicyElement;
import com.ibm.wlm.sld.PolicyEvent;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

////////////////////////////////////////////////////////////////////////////////
/**
 * The AttributeLinePanel is a class that implements a panel used to display
 * a line of attributes on the Attribute Content Panel. Attributes on the
 * line are shown as AttributePanel components.
 */
////////////////////////////////////////////////////////////////////////////////
public class AttributeLinePanel extends JPanel implements ChangeListener,
                                                          MouseListener {
   SDAttrPanel parent;
   PolicyElement sde;

   static String copyright() {
            return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.wlm\n(C) Copyright Example Vendor 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Constructor.
    * @param element Policy element for which attributes will be displayed.
    * @param panel Parent panel.
    * @param panNo Tracks line number. Used as an unique ID for change listener.
    */
   ////////////////////////////////////////////////////////////////////////////
   public AttributeLinePanel(PolicyElement element, SDAttrPanel panel, int panNo) {
      parent = panel;
      sde = element;
      determineBorder();
      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
      // Width is fixed at 500. The height follows the last component added, through add().
      setBounds(0 ,0, 500, 30);
      // The listener id 500 + panNo keeps lines of the same element apart. Two lines built with
      // the same panNo would share an id.
      sde.addChangeListener(this, 500 + panNo);
      this.addMouseListener(this);
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Add a component to this line.
    * @param comp Component to add.
    */
   ////////////////////////////////////////////////////////////////////////////
   public Component add(Component comp) {
      Component added = super.add(comp);
      // The line takes the preferred height of the component just added, so the last one added
      // decides the height.
      setBounds(0 ,0, 500, added.getPreferredSize().height);
      return added;
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Remove the panel and any change listeners associated with it before
    * it is garbage collected. Remove all subcomponents.
    */
   ////////////////////////////////////////////////////////////////////////////
   public void cleanup() {
      Object obj;

      // Unregisters first, so the element cannot call back into a panel that is being dismantled.
      sde.removeChangeListener(this);

      // Child panels must be cleaned up before removeAll, because afterwards they can no longer be
      // reached from this line.
      for (int i = 0; i < getComponentCount(); i++) {
         obj =  getComponent(i);
         if (obj instanceof AttributePanel) {
            ((AttributePanel) obj).cleanup();
         }
      }
      removeAll();
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Set selection color for the subcomponents.
    * @param color Color to use.
    */
   ////////////////////////////////////////////////////////////////////////////
   public void setSelectionColor(Color color) {
      Object obj;

      // Only AttributePanel children are recoloured. Other components keep their own colours.
      setBackground(color);

      for (int i = 0; i < getComponentCount(); i++) {
         obj =  getComponent(i);
         if (obj instanceof AttributePanel) {
            ((AttributePanel) obj).setSelectionColor(color);
         }
      }
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Refresh display of the subcomponents.
    */
   ////////////////////////////////////////////////////////////////////////////
   public void refresh() {
      // Only AttributePanel children are refreshed.
      Object obj;
      for (int i = 0; i < getComponentCount(); i++) {
         obj =  getComponent(i);
         if (obj instanceof AttributePanel) {
            ((AttributePanel) obj).refresh();
         }
      }
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Route help text for this attribute to the parent.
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
    * Change the color of the Policy Element associated with this line
    * to identify the associated sub-tree.
    * @param element Policy Element to highlight.
    */
   ////////////////////////////////////////////////////////////////////////////
   void hilite(PolicyElement element) {
      parent.hilite(element);
   }

   ////////////////////////////////////////////////////////////////////////////
   /**
    * Handles change events from associated policy element.
    * @param ce Change Event.
    */
   ////////////////////////////////////////////////////////////////////////////
   public void stateChanged(ChangeEvent ce) {
      // A plain ChangeEvent is treated as change 1, so the border is still recomputed.
      int change = 1;
      if (ce instanceof PolicyEvent) {
         change = ((PolicyEvent)ce).getChange();
      }

      // Changes 1 and 2 recompute the border. Every other change code leaves this line alone.
      switch (change) {
      case 1: {
          determineBorder();
          repaint(getBounds());
          break;
         }
      case 2: {
          determineBorder();
          repaint(getBounds());
          break;
         }
      default: {
         break;
      }
      }
   }

   ////////////////////////////////////////////////////////////////////////////
   /////////////////////////////////////////////////////////////////////////////
   /**
    * Set the border to highlight error state.
    */
   ////////////////////////////////////////////////////////////////////////////
   private void determineBorder() {
      switch (sde.getSeverityState()) {
      case 2:
         setBorder(new LineBorder(PedConstant.WARNING_COLOR, 1));
         break;
      case 3:
      case 4:
         setBorder(new LineBorder(PedConstant.ERROR_COLOR, 1));
         break;
      default:
         setBorder(new LineBorder(Color.BLACK, 1));
         break;
      }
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
    * On mouse release, display associated help text for this line.
    */
   ////////////////////////////////////////////////////////////////////////////
   public void mouseReleased (MouseEvent e) {
      // Clicks on the line itself refer to the whole element rather than a single attribute. The
      // help text goes straight to the parent.
      hilite(sde);
      setStatusLine(sde.firstErrorMessage());
      parent.setHelpText(sde);
   }

}
