package com.ibm.wlm.ped;

import com.ibm.wlm.sld.PolicyAttribute;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

/**
 * Text field for an attribute with a list of possible values (enumerations and references). The
 * popup trigger or the popup menu key shows the values to choose from.
 */
public class AttributeEnumField extends AttributeTextField {

	static String copyright() {
		return Copyright.copyright;
	}

	public AttributeEnumField(PolicyAttribute a, Color co, AttributePanel pa) {
		super(a, co, pa);
		getInputMap(JComponent.WHEN_FOCUSED).put(PedUtil.getKeyStroke("PopupMenu_Key"), "popupCMenu");
		getActionMap().put("popupCMenu", new AbstractAction("popupCMenu") {
			public void actionPerformed(ActionEvent evt) {
				// No mouse position: open in the middle of the visible part of the field.
				Rectangle r = getVisibleRect();
				showPopup(r.x + r.width/2, r.y + r.height/2);
			}
		});
	}

	public void mousePressed(MouseEvent e) {
		// The popup trigger comes on press or release, depending on the platform.
		if (e.isPopupTrigger())
			showPopup(e.getX(), e.getY());
	}

	public void mouseReleased(MouseEvent e) {
		super.mouseReleased(e);
		if (e.isPopupTrigger())
			showPopup(e.getX(), e.getY());
	}

	private void showPopup(int x, int y) {
		SDCellEditorPopup popup = new SDCellEditorPopup(att, (AttributeDocument) getDocument(), this);
		popup.show(this, x, y);
	}
}
