/*
 * Color chooser panel that shows a MainSwatchPanel and, on a mouse press over it, makes the color
 * found at that point the chooser's selected color. buildChooser creates the swatch panel and its
 * listener.
 */
package com.ibm.wlm.ped;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * Color chooser panel of the preferences dialog: a click on a swatch of the editor's palette
 * selects that color.
 */
public class PreferencesPanel extends AbstractColorChooserPanel {

	static String copyright() {
		return Copyright.copyright;
	}

	private MainSwatchPanel swatchPanel;

	public PreferencesPanel() {
		super();
	}

	protected void buildChooser() {
		swatchPanel = new MainSwatchPanel();
		swatchPanel.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				Color color = swatchPanel.getColorForLocation(e.getX(), e.getY());
				// A press where the swatch panel reports no color leaves the selection as it is.
				if (color != null)
					getColorSelectionModel().setSelectedColor(color);
			}
		});
		add(swatchPanel);
	}

	/**
	 * Left empty: the palette is fixed, so a change of the selected color needs no update here.
	 */
	public void updateChooser() {
	}

	public String getDisplayName() {
		return UIManager.getString("ColorChooser.swatchesNameText");
	}

	public Icon getSmallDisplayIcon() {
		return null;
	}

	public Icon getLargeDisplayIcon() {
		return null;
	}
}
