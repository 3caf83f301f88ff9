package com.ibm.wlm.ped;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for the text cells of the error and FTP tables: the tooltip shows the full text, so a
 * truncated cell can still be read.
 */
@SuppressWarnings("serial")
public class ErrorTableCellRenderer extends DefaultTableCellRenderer {

	static String copyright() {
		return Copyright.copyright;
	}

	public ErrorTableCellRenderer() {
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
	                                               boolean isSelected, boolean hasFocus,
	                                               int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		String text = getText();
		setToolTipText(text == null || text.trim().length() == 0 ? null : text.trim());
		return this;
	}
}
