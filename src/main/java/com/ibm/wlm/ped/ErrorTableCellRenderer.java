package com.ibm.wlm.ped;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for the text cells of the error and FTP tables.
 */
public class ErrorTableCellRenderer extends DefaultTableCellRenderer {

	static String copyright() {
		return Copyright.copyright;
	}

	public ErrorTableCellRenderer() {
		super();
	}
}
