package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.PolicyAttribute;
import com.ibm.wlm.sld.PolicyElement;
import com.ibm.wlm.sld.ResourceGroupOverride;
import com.ibm.wlm.sld.ServiceClassOverride;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

/*
 * A cell editor for the tree.  Will allow editing the service definitions.
 */
public class SDTreeCellEditor extends JTextField implements  TreeCellEditor,
            ChangeListener, MouseListener {

    /**
     * Returns the fixed licence text; nothing in this class reads it.
     */
    static String copyright() {
        return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.wlm\n(C) Copyright Example Vendor 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
    }


    Color forgroundColor, edgeColor;
    int width;
    boolean isLeaf;

    SDTree sdTree;
    PolicyAttribute attribute;
    SDCellEditorAttDoc aDoc;
  
    // -------------------- Constructors --------------------

    public SDTreeCellEditor(SDTree tree) {
        // The document passed here must be an SDCellEditorAttDoc, because the next line casts
        // getDocument() to that type.
        super(new SDCellEditorAttDoc(), "", 8);

        aDoc = (SDCellEditorAttDoc)getDocument();
        sdTree = tree;

        // Set the views colors. They are different than the rendered
        setFont(PedConstant.TEXTFIELD_FONT);
        setBackground(PedConstant.TEXTFIELD_BACKGROUND_COLOR);
        setForeground(PedConstant.TEXT_HILITE);
        setCaretColor(Color.BLACK);
        setOpaque(true);

        // Enter commits the edit. Listeners are told only when stopCellEditing accepts the value;
        // a rejected value keeps the editor open.
        addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent ae) {
                // stopCellEditing notifies the listeners itself when it accepts the value.
                stopCellEditing();
           }
        });
            
        addMouseListener(this);
    }

    /*
     * Set the help text for this cell editor.
     */
    void setHelpText(PolicyAttribute policyAttribute) {
        String helpString = ContextHelper.getHelpText(policyAttribute);
        sdTree.getTreeView().getPedFrame().setHelpText(helpString);
    }
 

    /*
     * Set the status line of the frame that this tree is in.
     */  
     void setStatusLine(String text) {
        sdTree.setStatusLine(text);
    }


    // Method of ChangeListener
    public void stateChanged(ChangeEvent event)
    {
        // The event source is always cast to PolicyAttribute, so this listener must be registered
        // only on attributes.
        PolicyAttribute attribute = (PolicyAttribute)event.getSource();

        // Severity 2 gives the warning edge, 3 and 4 give the error edge, and any other value
        // gives black. The whole tree is repainted so the new edge shows right away.
        switch ( attribute.getSeverityState() ) {
            case 2:
                edgeColor = PedConstant.WARNING_COLOR;
                break;
            case 3:
            case 4:
            	edgeColor = PedConstant.ERROR_COLOR;
                break;
            default:
                edgeColor = Color.BLACK;
        }

        setHelpText(attribute);
        sdTree.repaint(sdTree.getBounds());         
    }
    
    
    // -------------------- Methods from TreeCellEditor --------------------

    // Method from TreeCellEditor
    public Component getTreeCellEditorComponent( JTree tree,
                                                 Object value,
                                                 boolean selected,
                                                 boolean expanded,
                                                 boolean leaf,
                                                 int row) 
    {
        // The same editor instance is reused for every edited row, so all per-edit state below is
        // reset on each call.
        sdTree = (SDTree)tree;
        PolicyElement element = (PolicyElement)value;

        // Determine the color of the foreground and the border.
        switch ( element.getSeverityState() ) {
            case 2:
                edgeColor = PedConstant.WARNING_COLOR;
                break;
            case 3:
            case 4:
            	edgeColor = PedConstant.ERROR_COLOR;
                break;
            default:
                edgeColor = Color.BLACK;
        }
        // The foreground is derived from the color of the immediate parent,
        // which is stored in the Hashtable.
        PolicyElement parentPolicyElement = element.getParent();
        // Cleared so that a colour left over from the previous edit is never taken as this
        // parent's colour.
        forgroundColor = null;

        if (parentPolicyElement != null) {
        	// Get the color of the parent.
            forgroundColor = (Color)sdTree.colorHT.get(parentPolicyElement);
        }
        if (forgroundColor == null) {
        	forgroundColor = PedConstant.DEFAULT_FOREGROUND_COLOR;
        } else {
             // Create a new color that is slightly different than the parents.
            forgroundColor = new Color(forgroundColor.getRed() - 15, 
        							   forgroundColor.getGreen() - 15, 
                                       forgroundColor.getBlue() + 0);
        }
        // The undarkened colour is cached, so children derive from it rather than from the darker
        // border shade.
        sdTree.colorHT.put(element, forgroundColor);

        forgroundColor = forgroundColor.darker();
        setBorder( new LineBorder(forgroundColor, 4) );


        // Determine the width of the left cell and the text of the editor.
        width = 0;
        attribute = element.getIdAttribute();
        
        if (attribute == null) {
            // If there is no id attribute, the element type is shown and is also the value that
            // cancel restores.
            oldValue = element.getType();
        } else {
            oldValue = attribute.getValue();  
            aDoc.setAttribute(attribute, this);
    
	        // Add the status line and help text.
	        setStatusLine(attribute.firstErrorMessage());
	        setHelpText(attribute);

	        // This is used in the paint method
	        setColumns(attribute.widthUI());
        }
                
        setText(oldValue);
        isLeaf = leaf;
        if (attribute != null) {
            attribute.addChangeListener(this, 14);
        }

		return this;
    } // getTreeCellEditorComponent
    
    
    // Method from JComponent.
    // Returns the string to be used as the tooltip text for the component.
    public String getToolTipText() {
        if (isLeaf) {
            return "Leaf";
        } else {
            return "Node";
        }
    }
  
    
    // Method from JTextField.
    public void paint(Graphics graphics) {
        // The field is stretched to the tree's right edge. The width it had before stretching
        // marks where the coloured strip begins. With x=40 in a tree 400 wide, the bounds become
        // 360 wide.
        Rectangle bounds = getBounds(null);
        Dimension size = sdTree.getSize(null);

        Rectangle clip = graphics.getClipBounds();
        Graphics clipped = graphics.create();

        // Determine the edge on the left.
        if (width == 0) {
            width = bounds.width;
        }

        // Extend the text field to the right edge of the panel.
        bounds.width = size.width - bounds.x;
        setBounds(bounds);
        
        bounds.width -= clip.x;

        clipped.setClip(clip.x, clip.y, bounds.width, clip.height);
        super.paint(clipped);
        
        // Save the original color
        Color orgColor = clipped.getColor();
        
        // Draw the rectangle that is a diffent color than the backgound.
        clipped.setColor(edgeColor);
        clipped.drawRect(0, 0, bounds.width-1, bounds.height-1);
        clipped.setColor(forgroundColor);
        // Fills from the original right edge to the stretched right edge, leaving a 1-pixel margin
        // for the edge rectangle.
        clipped.fillRect(width-1, 1, bounds.width-1-(width-1),                                                      
                                     bounds.height-1-1);
        
        // Restore the original color.
        clipped.setColor(orgColor);
        clipped.dispose();
    } // paint

    
    // Method from TreeCellEditor
    public Object getCellEditorValue() {
        return getText();
    }

    
    // Method from TreeCellEditor
    public boolean isCellEditable( EventObject event ) {  
        // A null event means editing was started from code rather than by the user, so it is
        // always allowed.
        if (event == null)
            return true;
        
        // Mouse modifier masks
        int onmask = 4224;
        int offmask = 1088;

        if (event instanceof MouseEvent) {
            MouseEvent mEvent = (MouseEvent)event;
            TreePath selPath;
            selPath = sdTree.getPathForLocation(mEvent.getX(), mEvent.getY());
            
            // When the tree is reloaded the select path maybe null
            if (selPath != null) {
            	PolicyElement selElement = (PolicyElement)selPath.
            									getLastPathComponent();
            	
            	// Only elements with an id attribute can be edited, and only by a double click.
            	if (selElement.getIdAttribute() != null) {
		    		if (mEvent.getClickCount() == 2) {
		    			// Edit the field
		    			return true;
		    		} else if (mEvent.getClickCount() == 1) {
	                    // Let the JTree handle single right and left clicks.
	        		    return false;
		    		}
            	}
            }
        }
        
        return false;
    }
    
    // Method from TreeCellEditor
    public boolean shouldSelectCell( EventObject event ) {
        return true;
    }
     
    // Method from TreeCellEditor
    public boolean stopCellEditing() {
		// First let the attribute model to finish any validation work 
		if (aDoc != null && aDoc.getStatus() != null) {
			
	        // When the document has a status, only "Ok" commits. With no status, any non-empty
	        // text commits, and empty text keeps the editor open.
	        if (aDoc.getStatus().equals("Ok") ) {
	            checkAndChange();
	            return true;
	        } else {
	            return false;
	        }
        } else {
        	// Nothing about status set, lets check if the cell has any text
        	if ( getText().length() > 0 ) {
	            checkAndChange();
	            return true;
	        } else {
	            return false;
	        }
        }
    } 
    
    private void checkAndChange() {
	
		if (listeners.size() > 0) {
		    ChangeEvent event = new ChangeEvent(this);
		
		    // Walks backwards so that a listener that removes itself during editingStopped does
		    // not cause the next listener to be skipped.
		    for (int i = listeners.size()-1; i >= 0; i--) {
		        ((CellEditorListener)
					listeners.elementAt(i)).editingStopped(event);
		        	}
		  	}

		  	// Remove listeners and document set in getTreeCellEditorComponent()
		  	attribute.removeChangeListener(this);
		  	attribute.getParent().removeChangeListener(this);

		  	if (aDoc != null) {
		      	aDoc.cleanup();
		  	}
		  	
		  	// If the parent is a service class or resource group override
		  	// object, reinitialize it from its service class or resource group.
		  	if (attribute.getParent() instanceof ServiceClassOverride) {
		  		
		  		ServiceClassOverride serviceClassOverride = 
		  									(ServiceClassOverride)attribute.getParent();
		  		// The override is re-read from its service class before its tree node is replaced,
		  		// so the model picks up the refreshed children.
		  		serviceClassOverride.initFromServiceClass();
		  		
		  		// Get the path and update the corresponding children of the 
		  		// service class override object.
		  		TreePath tp = getTreePathOfPolicyElement(attribute.getParent());
			    ((SDTreeModel)sdTree.getModel()).replace(tp, attribute.getParent());
		  	} else if (attribute.getParent() instanceof ResourceGroupOverride) { 
		  		ResourceGroupOverride resourceGroupOverride = 
		  						(ResourceGroupOverride)attribute.getParent();
		  		// Same order as above: reinitialise the override from its resource group first,
		  		// then replace its subtree in the model.
		  		resourceGroupOverride.initFromResourceGroup();
		  		
		  		// Get the path and update the corresponding children of the 
		  		// resource group override object.
		  		TreePath tp = getTreePathOfPolicyElement(attribute.getParent());
			    ((SDTreeModel)sdTree.getModel()).replace(tp, attribute.getParent());		  		
		  	} 
    }
    
    
    /*
     * Build up a tree path for a element.  A path elements 
     * contents must be in order of the root down, and we can get it
     * in the reverse order starting at the child instance.
     */
    
    private TreePath getTreePathOfPolicyElement(PolicyElement sde) {
        // For C whose parent is B whose parent is root A, the path becomes [A, B, C].
        Vector v = new Vector();
        
        // Walk up the parents, inserting each one at the front.
        while (sde != null) {
        	v.add(0, sde);
        	sde = sde.getParent();
        } 
        
        return new TreePath( v.toArray() );
    }
       
    // Method from TreeCellEditor
    public void cancelCellEditing() {
        // Cancel always restores both the field text and the attribute to the value captured when
        // editing began.
        aDoc.cleanup();
        setText( oldValue );

        if (attribute != null) {
            attribute.removeChangeListener(this);
            // Restore the attribute to its prior value.
            try {
                attribute.setValue(oldValue);
            }
            catch (WSEMessage e) {
                // Ignored.
            }           
        }        
    }

    // Method from TreeCellEditor
    public void addCellEditorListener( CellEditorListener l ) {
        listeners.addElement( l );
    }

    // Method from TreeCellEditor
    public void removeCellEditorListener( CellEditorListener l ) {
        listeners.removeElement( l );
    }
    
    // Notify the listeners that editing has stopped.
    protected void fireEditingStopped() {
        if (listeners.size() > 0) {
            ChangeEvent event = new ChangeEvent(this);

            for (int i=listeners.size()-1; i>=0; i--) {
                ((CellEditorListener)
                    listeners.elementAt(i)).editingStopped(event);
            }
        } 
    }
    

    
    // -------------------- Methods from MouseListener interface --------------------
    /**
     * @see java.awt.event.MouseListener#mouseEntered(MouseEvent)
     */
    public void mouseEntered(MouseEvent e)
    {
    }
    
    
    /**
     * @see java.awt.event.MouseListener#mouseExited(MouseEvent)
     */
    public void mouseExited(MouseEvent e)
    {
    }
    
    
    /**
     * @see java.awt.event.MouseListener#mousePressed(MouseEvent)
     */
    public void mousePressed(MouseEvent e)
    {
       checkPopup(e);    
    }
    
    
    /**
     * @see java.awt.event.MouseListener#mouseClicked(MouseEvent)
     */
    public void mouseClicked(MouseEvent e)
    {
    }
    
    
    /**
     * @see java.awt.event.MouseListener#mouseReleased(MouseEvent)
     */
    public void mouseReleased(MouseEvent e)
    {         
        checkPopup(e);      
    }

    
    /**
     * Called on both press and release because Swing reports a popup trigger on press on some
     * platforms and on release on others.
     */
    private void checkPopup(MouseEvent e)
    {
        // Show the status and help text of the attribute.
        setStatusLine(aDoc.getStatus());
        setHelpText(attribute);
        
        if ( e.isPopupTrigger()) {
            SDCellEditorPopup popup = new SDCellEditorPopup(attribute, aDoc, sdTree);
            popup.show(this, e.getX(), e.getY());
        }
    }
    
    /**
     * Registered CellEditorListeners, notified on commit.
     */
    Vector listeners = new Vector();
    /**
     * The value captured in getTreeCellEditorComponent, used by cancelCellEditing.
     */
    String oldValue;
    JTextField textField;
    
} // SDTreeCellEditor
