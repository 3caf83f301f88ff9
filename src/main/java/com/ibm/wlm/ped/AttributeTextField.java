package com.ibm.wlm.ped;

import com.ibm.wlm.sld.PolicyAttribute;
import com.ibm.wlm.sld.PolicyElement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTextPane;
import javax.swing.border.LineBorder;
import javax.swing.text.Document;

/**
 * Text pane for one policy attribute; its document is an AttributeDocument tied to that attribute,
 * and mouse releases show the attribute's context.
 */
public class AttributeTextField extends JTextPane implements MouseListener {

	static String copyright(){return "\n\nLicensed Materials - Property of Acme Ltd.\nPackage: com.ibm.wlm\n(C) Copyright Acme Ltd. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.\n\n"; }

	AttributePanel parent;
	PolicyAttribute att;
	String value = null;

	/**
	 * Constructor for a textfield for an attribute.
	 */
	public AttributeTextField(PolicyAttribute a, Color co, AttributePanel pa) {
		parent = pa;
		att = a;
		setBorder( new LineBorder(co,PedConstant.TEXTFIELD_BORDER_THICKNESS));
		setCaretColor( Color.BLACK);
		setFont( PedConstant.TEXTFIELD_FONT);
		setBackground (PedConstant.TEXTFIELD_BACKGROUND_COLOR);

		setEditable( a.getEditable());
		setDocument( new AttributeDocument(a, this));
		addMouseListener( this);
	}
	
	public void cleanup() {
		// Assumes the constructor's AttributeDocument is still installed; any other document fails
		// the cast.
		AttributeDocument adoc = (AttributeDocument) getDocument();
		adoc.cleanup();
	}
	/** 
	 * Set the color of the border that surrounds the textfield. 
	 */
	public void setSelectionColor( Color cc) {
		// Overrides the JTextComponent setter, so only the border color changes and the text
		// selection highlight is left as is; thickness stays TEXTFIELD_BORDER_THICKNESS.
		setBorder( new LineBorder(cc,PedConstant.TEXTFIELD_BORDER_THICKNESS));
	}
	/**
	 * Send the help information about the selected attribute to the help information field.
	 */
	void setHelpText( PolicyAttribute policyAttribute) {
		parent.setHelpText( policyAttribute);
	}

	/** Send a message to the status panel. 
	 */
	void setStatusLine( String t) {
		parent.setStatusLine( t);
	}
	/** 
	 * Highlight the given PolicyElement via the parent panel.
	 * @param pe the element to highlight
	 */
	void hilite( PolicyElement pe) {
		parent.hilite( pe);
	}		
	/** Get the status of the attribute document.
	 */
	public String getStatus() {
		return ((AttributeDocument)getDocument()).getStatus();
	}
	
	/** 
	 * Return the minimum size of the textfield.
	 */
	public Dimension getMinimumSize() {
		// Minimum, maximum and preferred sizes are equal, so layouts neither shrink nor stretch
		// the field.
		return getPreferredSize();
	}

	/** 
	 * Return the maximum size of the textfield.
	 */
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
	
	/**
	 * Return the preferred size of the textfield
	 */
	public Dimension getPreferredSize() { 
		FontMetrics fm = getFontMetrics( PedConstant.TEXTFIELD_FONT);
		int mw = fm.charWidth( 'W');
		Dimension d = super.getPreferredSize();
			// Widens to at least widthUI() widths of 'W' in the field font and never narrows; e.g.
			// widthUI 10 with a 12 px 'W' gives at least 120 px, while a natural 150 px stays 150.
			d.width += Math.max(att.widthUI()*mw - d.width, 0);
		return d;
	}
	
	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
		// Highlights the owning element first, then shows the attribute's first error and its help
		// text.
		hilite( att.getParent());
		setStatusLine( att.firstErrorMessage());
		setHelpText( att);
	}
	public void refresh() {
		Document d = getDocument();
		// Updates only while the document is still an AttributeDocument.
		if (d instanceof AttributeDocument) {
			((AttributeDocument) d).updateContent();
		}
	}
}
