package com.ibm.wlm.ped;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Panel showing a grid of color swatches. Subclasses set the grid in initValues() and the colors,
 * filled row by row, in initColors().
 */
@SuppressWarnings("serial")
class SwatchPanel extends JPanel {

	static String copyright() {
		return Copyright.copyright;
	}

	protected Color[] colors;
	/** Size of one swatch. */
	protected Dimension swatchSize;
	/** Swatches per row (width) and rows (height). */
	protected Dimension numSwatches;
	/** Space between swatches. */
	protected Dimension gap;

	public SwatchPanel() {
		initValues();
		initColors();
		setOpaque(true);
		setBackground(Color.WHITE);
		setRequestFocusEnabled(false);
	}

	protected void initValues() {
	}

	protected void initColors() {
	}

	public void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		for (int row = 0; row < numSwatches.height; row++) {
			for (int column = 0; column < numSwatches.width; column++) {
				int x = column * (swatchSize.width + gap.width);
				int y = row * (swatchSize.height + gap.height);
				g.setColor(getColorForCell(column, row));
				g.fillRect(x, y, swatchSize.width, swatchSize.height);
				g.setColor(Color.BLACK);
				g.drawRect(x, y, swatchSize.width - 1, swatchSize.height - 1);
			}
		}
	}

	public Dimension getPreferredSize() {
		int x = numSwatches.width * (swatchSize.width + gap.width) - gap.width;
		int y = numSwatches.height * (swatchSize.height + gap.height) - gap.height;
		return new Dimension(x, y);
	}

	/**
	 * Returns the color of the swatch at the given point, or null outside the swatches.
	 */
	public Color getColorForLocation(int x, int y) {
		if (x < 0 || y < 0)
			return null;
		int column = x / (swatchSize.width + gap.width);
		int row = y / (swatchSize.height + gap.height);
		if (column >= numSwatches.width || row >= numSwatches.height)
			return null;
		return getColorForCell(column, row);
	}

	/**
	 * colors must hold numSwatches.width * numSwatches.height entries.
	 */
	private Color getColorForCell(int column, int row) {
		return colors[row * numSwatches.width + column];
	}
}
