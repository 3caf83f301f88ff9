package com.ibm.wlm.ped;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.MatteBorder;

/**
 *
 * matte border with an outline drawn in a separate edge color
 * and optional triangular marks in the right corners
 *
 */

public class SDCellBorder extends MatteBorder {

  private Color edgeColor;
  private int thickness;
  private int cornerMark;
  
  public SDCellBorder(int t, int indent, Color c1, Color c2) {
  	this(t, indent, c1, c2, 0);
  }
  
  public SDCellBorder(int t, int indent, Color c1, Color c2, int cornerMark) {  
    // indent widens the left side only. For example t=2, indent=10 gives insets top 2, left 12,
    // bottom 2, right 2.
    super(t, indent+t, t, t, c1);
    // super(top, left, bottom, right, matte_border_color) -- all in pixels
    
    edgeColor = c2;
    thickness = t;
    this.cornerMark = cornerMark; 
  }
  
  
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    
    super.paintBorder(c, g, x, y, width, height);
    
    Color saveColor = g.getColor();
    
    g.setColor(edgeColor);
    // The outline covers the outermost pixel ring on top of the matte fill.
    g.drawRect(x, y, width-1, height-1);         
   
    // The corner marks below use the caller's color restored here, not edgeColor.
    g.setColor(saveColor);
   
    int xRight = x + width - 1;
   
    // cornerMark 1 marks the upper right corner, 2 the lower right, 3 both, and 0 neither.
    if (cornerMark == 1 || cornerMark == 3) {
       
      // paint triangular sector in upper right corner
   
      int xs_ur[] = {xRight-thickness*2+1, xRight, xRight};
      int ys_ur[] = {y+1, y+1+thickness*2-1, y+1};  // subtract 1 from thickness*2 so as not to overwrite border
      g.fillPolygon(xs_ur, ys_ur, 3);
    
    }
    
    if (cornerMark == 2 || cornerMark == 3) {
   
      // paint triangular sector in lower right corner
   
      int xs_lr[] = {xRight-thickness*2, xRight, xRight};
      int ys_lr[] = {y+height-1, y+height-1-thickness*2, y+height-1};
      g.fillPolygon(xs_lr, ys_lr, 3);
    
    }
   
  }
}
