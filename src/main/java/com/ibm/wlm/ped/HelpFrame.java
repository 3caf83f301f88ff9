package com.ibm.wlm.ped;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

/**
 * HelpFrame is a non-modal JDialog that contains the help
 * panel. 
 * 
 */

public class HelpFrame extends JDialog implements WindowListener {
	private PedFrame pedFrame;
	private HelpPanel aboutPanel;
	
	static String copyright () {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

// -------------------------------------------------
	public HelpFrame(PedFrame pd) {
		super(pd);
	  
		pedFrame = pd;
	  
  	    aboutPanel = new HelpPanel(pedFrame);
		getContentPane().add(aboutPanel);

		setTitle("WLM Service Definition Editor - " + Ped.resources.getString("HelpFrame_Title"));
		
	  // setting the Dimension
	  int width = Math.max(800, (pedFrame.getWidth()-100));
	  int height = 500;
  	  setSize(width, height);
  	
	  // Setting the location
	  // the current position of the calling Frame - plus some
  	  int x = pedFrame.getX()+50;
  	  int y = pedFrame.getY()+50;
  	  setLocation(x, y);
  	
  	  // Disposing fires windowClosed, which clears the Ped reference to this dialog.
  	  setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	  setUndecorated(false);
	  setVisible(true);
  	
		this.addWindowListener(this);
  	
	}
  
  public void windowOpened(WindowEvent e) {
    // Assigning this to the Ped
    // to indicate, that the help dialog has already
    // been opened
    pedFrame.getPed().aboutPanelDialog = this;
  }
  public void windowClosing(WindowEvent e){}
  public void windowClosed(WindowEvent e) {
    // resetting the ped variable
    pedFrame.getPed().aboutPanelDialog = null;
  }
  
  public void windowIconified(WindowEvent e) {}
  public void windowDeiconified(WindowEvent e) {}
  public void windowActivated(WindowEvent e) {
    
  }
  public void windowDeactivated(WindowEvent e) {}
}
