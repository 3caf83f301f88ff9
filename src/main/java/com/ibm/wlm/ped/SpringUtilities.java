package com.ibm.wlm.ped;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Layout helper for containers that use a SpringLayout.
 */
public class SpringUtilities {

	static String copyright() {
		return Copyright.copyright;
	}

	/**
	 * Lays out the first rows*cols children of parent in a grid, filled row by row. Each column
	 * is as wide as its widest child and each row as tall as its tallest child. The grid starts at
	 * initialX/initialY, cells are separated by xPad/yPad, and the parent's size is set to fit.
	 * The parent must use a SpringLayout.
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols,
	                                   int initialX, int initialY, int xPad, int yPad) {
		SpringLayout layout = (SpringLayout) parent.getLayout();

		// Columns: each child is placed at x and is as wide as the widest child of its column.
		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++) {
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++) {
				width = Spring.max(width, getConstraints(parent, layout, r, c, cols).getWidth());
			}
			for (int r = 0; r < rows; r++) {
				SpringLayout.Constraints cons = getConstraints(parent, layout, r, c, cols);
				cons.setX(x);
				cons.setWidth(width);
			}
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}

		// Rows: the same with heights.
		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++) {
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++) {
				height = Spring.max(height, getConstraints(parent, layout, r, c, cols).getHeight());
			}
			for (int c = 0; c < cols; c++) {
				SpringLayout.Constraints cons = getConstraints(parent, layout, r, c, cols);
				cons.setY(y);
				cons.setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}

		// The parent ends one pad after the last column and row.
		SpringLayout.Constraints pCons = layout.getConstraints(parent);
		pCons.setConstraint(SpringLayout.SOUTH, y);
		pCons.setConstraint(SpringLayout.EAST, x);
	}

	private static SpringLayout.Constraints getConstraints(Container parent, SpringLayout layout,
	                                                       int row, int col, int cols) {
		Component c = parent.getComponent(row * cols + col);
		return layout.getConstraints(c);
	}
}
