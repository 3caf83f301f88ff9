package com.ibm.wlm.ped;

import com.ibm.wlm.sld.PolicyAttribute;
import com.ibm.wlm.sld.PolicyElement;
import com.ibm.wlm.sld.PolicyEvent;

import java.awt.Color;
import java.awt.FontMetrics;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

/**
 * Base of the table models over a policy element. The rows are the root's subtree in pre-order,
 * root included, without the elements whose type is listed by elementsToIgnore(); the children of
 * an ignored element are still listed. The model listens to the root and rebuilds its rows on
 * structural changes.
 */
public abstract class SDTableModel extends AbstractTableModel implements ChangeListener {

	static String copyright() {
		return Copyright.copyright;
	}

	/**
	 * Listener type of the model on its root. A fixed type makes a new model replace the
	 * registration of an older one on the same root.
	 */
	private static final int LISTENER_TYPE = 12;

	private PolicyElement root;
	/**
	 * Row elements; built on first use, since the subclass is not yet initialised while the
	 * constructor runs.
	 */
	private Vector rows = null;

	public SDTableModel(PolicyElement root) {
		this.root = root;
		root.addChangeListener(this, LISTENER_TYPE);
	}

	protected abstract String[] elementsToIgnore();

	protected abstract Object getValueOfElementAt(PolicyElement rEl, int columnIndex);

	public abstract String getToolTipAt(int rowIndex, int columnIndex);

	public abstract Color getCellColor(int rowIndex, int columnIndex);

	public abstract int getUIWidth(int columnIndex, FontMetrics fm);

	public PolicyElement getRoot() {
		return root;
	}

	private Vector getRows() {
		if (rows == null) {
			rows = new Vector();
			addRows(root, elementsToIgnore());
		}
		return rows;
	}

	/**
	 * Adds pe and its subtree in pre-order, leaving out the ignored types but not their children.
	 */
	private void addRows(PolicyElement pe, String[] ignore) {
		boolean ignored = false;
		for (int i = 0; i < ignore.length; i++) {
			if (ignore[i].equals(pe.getType())) {
				ignored = true;
				break;
			}
		}
		if (!ignored)
			rows.addElement(pe);
		for (int i = 0; i < pe.childCount(); i++) {
			addRows(pe.getChildAt(i), ignore);
		}
	}

	/**
	 * Returns the element of the given row, or null when the row is out of range.
	 */
	public PolicyElement getElementAt(int rowIndex) {
		if (rowIndex < 0 || rowIndex >= getRows().size())
			return null;
		return (PolicyElement) getRows().elementAt(rowIndex);
	}

	public int getRowCount() {
		return getRows().size();
	}

	/**
	 * Returns the attribute object (or a string) shown in the cell, or null.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		PolicyElement rEl = getElementAt(rowIndex);
		if (rEl == null)
			return null;
		return getValueOfElementAt(rEl, columnIndex);
	}

	/**
	 * All columns use the renderer and editor that the table registers for PolicyAttribute.
	 */
	public Class getColumnClass(int columnIndex) {
		return PolicyAttribute.class;
	}

	/**
	 * Only cells holding an editable attribute can be edited; the editor writes the attribute
	 * directly, so setValueAt stays a no-op.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		Object value = getValueAt(rowIndex, columnIndex);
		return value instanceof PolicyAttribute && ((PolicyAttribute) value).getEditable();
	}

	/**
	 * The border shows the severity of the row element, otherwise it has the cell color.
	 */
	public Color getCellBorderColor(int rowIndex, int columnIndex) {
		PolicyElement rEl = getElementAt(rowIndex);
		if (rEl != null) {
			switch (rEl.getSeverityState()) {
			case 2:
				return PedConstant.WARNING_COLOR;
			case 3:
			case 4:
				return PedConstant.ERROR_COLOR;
			default:
				break;
			}
		}
		Color c = getCellColor(rowIndex, columnIndex);
		return c != null ? c : PedConstant.DEFAULT_FOREGROUND_COLOR;
	}

	public void setTableHeader(JTableHeader tableHeader) {
		// The header is not kept: the columns are not sorted by it (isSorting() is false).
	}

	/**
	 * The rows are always shown in tree order.
	 */
	public boolean isSorting() {
		return false;
	}

	/**
	 * Returns the row of the element (matched by identity), or -1.
	 */
	public int getRowOf(PolicyElement pe) {
		Vector r = getRows();
		for (int i = 0; i < r.size(); i++) {
			if (r.elementAt(i) == pe)
				return i;
		}
		return -1;
	}

	/**
	 * Returns the displayed row of the element, or -1; equal to getRowOf as the view is unsorted.
	 */
	public int getViewRowOf(PolicyElement pe) {
		return getRowOf(pe);
	}

	/**
	 * Rebuilds the rows from the root and tells the table.
	 */
	public void updateTable() {
		rows = null;
		getRows();
		fireTableDataChanged();
	}

	public void stateChanged(ChangeEvent ce) {
		// A plain ChangeEvent is handled as an attribute change.
		int change = 1;
		if (ce instanceof PolicyEvent) {
			change = ((PolicyEvent) ce).getChange();
		}
		switch (change) {
		case 2:
		case 4:
			updateTable();
			break;
		default:
			// Values changed only: repaint the rows but keep the selection and a running edit.
			if (getRowCount() > 0)
				fireTableRowsUpdated(0, getRowCount() - 1);
			break;
		}
	}
}
