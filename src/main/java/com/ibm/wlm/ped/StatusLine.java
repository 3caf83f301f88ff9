/*
 * Swing label used as a one-line status bar that starts at "OK" and remembers the text it last
 * replaced. Passing "OLD" brings that remembered text back.
 */
package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEMessage;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.border.SoftBevelBorder;

/**
 * @see javax.swing.JLabel
 */

public class StatusLine extends JLabel {

    static String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }

    /**
     * Text shown before the latest change; starts as "OK" to match the constructor.
     */
    private String oldStatusLine = "OK";

    public StatusLine() {
		super();
        setForeground(Color.black);
        setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        setLayout(new FlowLayout(FlowLayout.LEFT,0, 0));
    	setText("OK");
    }

    public synchronized void setStatusLine(String text) {
        if (text != null) {
            // Restoring leaves the saved text unchanged, so repeated "OLD" calls keep showing the
            // same earlier text; null input is ignored.
            if (text.equals("OLD")) {
                setText(oldStatusLine);
	    }
	    else {
		// Showing "Saving" over "OK" stores "OK" here.
		oldStatusLine = getText();
		setText(text);
	    }
	}
    }
    
    /**
     * The message's localized text, without its id, goes through the same save-and-replace path.
     */
    public synchronized void setStatusLine(WSEMessage e) {
        setStatusLine(e.getLocalizedMessageWithoutId());
    }
}
