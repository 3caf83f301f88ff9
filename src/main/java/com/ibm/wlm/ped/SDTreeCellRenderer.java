/*
 * Renders each policy element of the service-definition tree as a non-editable styled text pane
 * whose colors show nesting depth and severity. getTreeCellRendererComponent picks a border color
 * from the element's severity and derives a fill shade from the parent's color in the tree's
 * colorHT map. It then writes either a type label or the id attribute's value, with search matches
 * in bold. paint stretches the pane to the tree's right edge. The renderer and the tree model are
 * registered as change listeners, so later changes to the element or its attribute trigger
 * repaints.
 */
package com.ibm.wlm.ped;

import com.ibm.wlm.sld.IdAttribute;
import com.ibm.wlm.sld.PolicyAttribute;
import com.ibm.wlm.sld.PolicyElement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.tree.TreeCellRenderer;

/*
 * A cell renderer for the tree of the service definitions.
 */
public class SDTreeCellRenderer extends JTextPane implements
                                        TreeCellRenderer, ChangeListener {

    static String copyright() {
        return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.wlm\n(C) Copyright Example Vendor 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
    }

    /**
     * The regular and bold styles live in the pane's own document, which is cleared and refilled
     * each time an attribute value is rendered.
     */
    private StyledDocument doc;
    private Style regular;
    private Style bold;  
    
    /**
     * foregroundColor fills the border and backgroundColor fills the pane; both start as the same
     * shade, but the background may be replaced by a warning or error color.
     */
    Color foregroundColor, backgroundColor;
    String toolTip;
    SDTree tree;
    boolean isLeaf;

    public SDTreeCellRenderer() {
    
        setOpaque(true);
        setEditable(false);
        setFont(PedConstant.ATT_LABEL_FONT);
        setForeground(PedConstant.TEXT_NORMAL);
        setBackground(PedConstant.DEFAULT_FOREGROUND_COLOR);

        // Setup for the border
        setBorder(new SDTreeBorder(4, 0, PedConstant.DEFAULT_FOREGROUND_COLOR,
                                         PedConstant.DEFAULT_FOREGROUND_COLOR));
        
        doc = getStyledDocument();
        // This is the shared default style of the default StyleContext, so the font family and
        // size set on it reach every user of that style, not only this pane.
        Style def =
            StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);

        StyleConstants.setFontFamily(def, PedConstant.TEXTFIELD_FONT.getFontName());
        StyleConstants.setFontSize(def, PedConstant.TEXTFIELD_FONT.getSize());
       
        this.regular = doc.addStyle("regular", def);        
        // bold is based on def, so it keeps the family and size set above and only adds weight.
        this.bold = doc.addStyle("bold", def);
        StyleConstants.setBold(bold, true); 
        tree = null;        
    }
    
    // Method of ChangeListener
    public void stateChanged(ChangeEvent event)
    {
        // tree is assigned in getTreeCellRendererComponent before this listener is registered, so
        // it is set when events arrive; the whole tree is repainted because the changed row is not
        // tracked.
        tree.repaint( 0, 0, tree.getWidth(), tree.getHeight() );
    }

    // Method from TreeCellRenderer
    public Component getTreeCellRendererComponent( JTree jTree,
                                                   Object value,
                                                   boolean selected,
                                                   boolean expanded,
                                                   boolean leaf,
                                                   int row,
                                                   boolean hasFocus)
    {

        tree = (SDTree)jTree;
        PolicyElement policyElement = (PolicyElement)value;
        Color borderColor;
        // Severity 2 gives the warning color, 3 or 4 the error color, and any other value black.
        switch ( policyElement.getSeverityState() ) 
        {
            case 2:
                borderColor = PedConstant.WARNING_COLOR;
                break;
            case 3:
            case 4:
            	borderColor = PedConstant.ERROR_COLOR;
                break;
            default:
                borderColor = Color.BLACK;
        }

        // Get the parents foreground color so that we can do one cycle.
        PolicyElement parentPolicyElement = policyElement.getParent();
        
        foregroundColor = null;
        // A root element has no parent and falls through to the default color; the six top-level
        // branch types start from DEFAULT_FOREGROUND_COLOR2 rather than the parent's stored shade.
        if (parentPolicyElement != null) {
            // The top branches of nodes get a two different colors.
            if (   policyElement.getType().equals( "Notes")
            	|| policyElement.getType().equals( "Workloads" )
                || policyElement.getType().equals( "ReportClasses" ) 
                || policyElement.getType().equals( "Classifications" ) 
                || policyElement.getType().equals( "ApplicationEnvironments" )
                || policyElement.getType().equals( "SchedulingEnvironments" ) ) {
                
                foregroundColor = PedConstant.DEFAULT_FOREGROUND_COLOR2; 
            } else {
                // Retrieve the parent element's color.
                foregroundColor = (Color)tree.colorHT.get(parentPolicyElement);
            }
        }
              
        // A missing parent entry in colorHT also yields the default. Otherwise each level
        // subtracts 15 from red and green: a parent shade of (200,200,255) gives (185,185,255),
        // and a grandchild gets (170,170,255).
        if (foregroundColor == null) {
        	foregroundColor = PedConstant.DEFAULT_FOREGROUND_COLOR;
        } else {
            // Create a new color that is slightly different than the parents.
            foregroundColor = new Color( foregroundColor.getRed() - 15, 
        							   foregroundColor.getGreen() - 15, 
                                       foregroundColor.getBlue() + 0);
        }
        
        /*
         * Store off the new color. We don't want the selected color so darker
         * should happen after this is stored. The background grows darker when
         * selected and we want to get back to this color.
         */ 
        tree.colorHT.put(policyElement, foregroundColor);
        
        backgroundColor = foregroundColor;
       
        // Make the selected line darker
        if (selected) {
            // Darkening happens after the put above, so children still derive from the unselected
            // shade.
            foregroundColor = foregroundColor.darker();
        }

        String aValue;
        PolicyAttribute idAttribute = policyElement.getIdAttribute();
        
        if (idAttribute == null) {
            setFont( PedConstant.ATT_LABEL_FONT );
            // Display the type of the element as a label.
            aValue = PedUtil.convertToLabel ( policyElement.getType() );
            setText (aValue);
        } else {
            idAttribute.addChangeListener((SDTreeModel)jTree.getModel(), 30);

            // With no default case, other severities keep the shade as background.
            switch ( idAttribute.getSeverityState() ) {
                case 2:
                    backgroundColor = PedConstant.WARNING_COLOR;
                    break;
                case 3:
                case 4:
                    backgroundColor = PedConstant.ERROR_COLOR;
                    break;
            }
        
        	setFont( PedConstant.TEXTFIELD_FONT );
		
            // Add the text to the editor
            aValue = idAttribute.getValue();
    
            // An empty or null value shows a dash placeholder so the cell keeps some width.
            if (aValue == null || aValue.length() == 0) {
                aValue = "-       ";
                setText (aValue);
            } else {
				String searchValue = tree.treeView.searchValue;
				boolean doSetBold = false;
				if (searchValue != null && searchValue.length() > 0) {
					// A qualifierIndex of zero or less highlights matches everywhere; otherwise
					// only elements below that child of serviceDoc are bolded, found by walking up
					// the parents until it is met or null.
					if (tree.treeView.qualifierIndex <= 0) {
						doSetBold = true;
					} else {
		                PolicyElement qualifierElement = 
		                    tree.treeView.serviceDoc.getChildAt(tree.treeView.qualifierIndex);
		                PolicyElement matchedElement = policyElement;
		                while (matchedElement != null && matchedElement != qualifierElement) {
		                	matchedElement = matchedElement.getParent();
		                }
       					if (matchedElement != null) {
       						doSetBold = true;
       					}
					}
				}
                try {
                   // The document is emptied first, so the text from the previous cell is not
                   // carried over.
                   doc.remove(0, doc.getLength());
                   int lastIndex = 0;
                   if (doSetBold) {
					   int termLength = searchValue.length();
					   // Matching is case-insensitive through uppercasing. Example: value
					   // "PayrollBatch" with search "roll" inserts "Pay" regular, then "roll"
					   // bold, and leaves lastIndex at 7.
					   int index = aValue.toUpperCase().indexOf(searchValue.toUpperCase());
					   while (index != -1) {
					   	if (index > lastIndex) {
					   		doc.insertString(lastIndex, aValue.substring(lastIndex, index), regular);
					   	}
					   	doc.insertString(index, aValue.substring(index, index+termLength), bold);
					   	lastIndex = index + termLength; 
					    index = aValue.toUpperCase().indexOf(searchValue.toUpperCase(), lastIndex);
					   }
                   }
				   // This inserts the tail ("Batch" in the example), or the whole value in regular
				   // style when nothing was bolded and lastIndex is still 0.
				   if (lastIndex < aValue.length()) {
				   		doc.insertString(lastIndex, aValue.substring(lastIndex), regular);
				   }
                } catch (BadLocationException ble) {
                }
            }
		}        
		
		int extend = 0;
        setBorder( new SDTreeBorder(4, extend, foregroundColor, borderColor) );
        
        // Set some colors based on whether the node is selected.
        if (selected) {
            // Selection darkens the background too, including a warning or error color.
            backgroundColor = backgroundColor.darker();
        }
        
        setBackground(backgroundColor);
        
        if (selected) {
            // The code sent is chosen only by selection state; the instanceof test is also false
            // when idAttribute is null.
            if (idAttribute instanceof IdAttribute)
                ((IdAttribute)idAttribute).notifyReferencingAttributes(1001);
        } else {
            if (idAttribute instanceof IdAttribute)
                ((IdAttribute)idAttribute).notifyReferencingAttributes(1000);
        }
        
        isLeaf = leaf;
        // This runs on every render, so duplicate registrations depend on how addChangeListener
        // treats a listener it already holds.
        policyElement.addChangeListener(this, 14);

        return this;
    } // getTreeCellRendererComponent

    
    // Method from JTextPane.
    public void paint(Graphics graphics) {
        Rectangle bounds = getBounds();
        Dimension size = tree.getSize();

        Rectangle clip = graphics.getClipBounds();

        // Extend the text field to the right edge of the panel.
        bounds.width = size.width - bounds.x;
        // Example: a tree 600 pixels wide with the cell at x=120 widens the pane to 480.
        setBounds(bounds);
        
        // The clip width is reduced by clip.x so painting stops at the tree's edge; a clip.x of 10
        // leaves a 470-pixel clip.
        bounds.width -= clip.x;
        graphics.setClip(clip.x, clip.y, bounds.width, clip.height);
        
        super.paint(graphics);
    } // paint

} // SDTreeCellRenderer
