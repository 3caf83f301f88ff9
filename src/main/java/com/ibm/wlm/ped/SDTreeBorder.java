package com.ibm.wlm.ped;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.MatteBorder;

/**
	Extended MatteBorder class to additional color the edge of the
	border frame.
 */
public class SDTreeBorder extends MatteBorder {
	private Color edgeColor;     //!< Color displayed at border.
	private int   thickness;     //!< Thickness of the border drawing
	private int   cornerMark;    //!< Draw a Beak at this corner

	/**
		Constructor.
		@param	thickness	thickness of the border to surround the rectangle
		@param	extend		width of the border starting at the right hand side
		@param	matteColor	color to be used for border.
		@param	edgeColor	color to be used for the edge.
		@param	cornerMark	draw a little triangle at the right hand corner:
							1 top, 2 bottom, 3 both
	 */
	public SDTreeBorder(int thickness, 
															int extend,
															Color matteColor, 
															Color edgeColor, 
															int cornerMark) {
		// The extra width goes on the right inset only. Example: thickness 2 with extend 10 gives
		// insets 2, 2, 2, 12.
		super(thickness, thickness, thickness, thickness+extend, matteColor);
		this.edgeColor = edgeColor;
		this.thickness = thickness;
		this.cornerMark = cornerMark;
	}

	/**
		Constructor.
		@param	thickness	thickness of the border to surround the rectangle
		@param	extend		width of the border starting at the right hand side
		@param	matteColor	color to be used for border.
		@param	edgeColor	color to be used for the edge.
	 */
	public SDTreeBorder(int thickness, 
															int extend,
															Color matteColor, 
															Color edgeColor) {
		this(thickness, extend, matteColor, edgeColor,0);
	}

	/**
		Paint the matte border around the rectangular area, then the edge 
		line and the optional corner marks.
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

		super.paintBorder(c,g,x,y,width,height);

		Color sc = g.getColor();
		g.setColor(edgeColor);
		// width-1 and height-1 keep the outline inside the area, since drawRect covers one pixel
		// more than its size.
		g.drawRect(x,y,width-1,height-1);
		// The original color is restored before the corner marks, so the triangles use the
		// caller's color, not edgeColor.
		g.setColor(sc);
		int x_w = x + width - 1;
		// Only 1, 2 and 3 draw marks. 0 and any other value draw none.
		if (cornerMark == 1 || cornerMark == 3) {
			int y_1 = y+1;
			// Top-right triangle one pixel below the top. For thickness 2, its points are (x_w-3,
			// y+1), (x_w, y+4) and (x_w, y+1).
			int[] xP = {x_w - (thickness * 2) + 1,
													x_w,
													x_w};
			int[] yP = {y_1, y_1 + (thickness * 2) - 1, y_1};
			g.fillPolygon(xP, yP, 3);
		} 
		if (cornerMark == 2 || cornerMark == 3) {
			int y_h = y + height - 1;
			// The bottom triangle starts on the last row, and its legs are 2*thickness instead of
			// 2*thickness-1.
			int[] xP = {x_w - (thickness * 2),
													x_w,
													x_w};
			int[] yP = {y_h, y_h - (thickness * 2), y_h};
			g.fillPolygon(xP, yP, 3);
		}
	}
}
