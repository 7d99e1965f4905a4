/*
 * Measures each column with the renderers the table itself uses and sets its preferred width to
 * the widest of header and cells plus SPACING; adjustColumns does this for every column in the
 * column model.
 */
package com.ibm.rhapsody.setoolkit.blockpropertysatisfactionconsistencycheck;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/** Sizes a table's columns to the widest of their header and cells. */
public class TableColumnAdjuster {
	/**
	 * Pixels added once to the widest measure: a widest measure of 90 gives a preferred width of
	 * 96.
	 */
	private static final int SPACING = 6;
	private final JTable table;

	public TableColumnAdjuster(JTable table) {
		this.table = table;
	}

	public void adjustColumns() {
		for (int c = 0; c < table.getColumnModel().getColumnCount(); c++) {
			adjustColumn(c);
		}
	}

	public void adjustColumn(int column) {
		TableColumn tc = table.getColumnModel().getColumn(column);
		TableCellRenderer hr = tc.getHeaderRenderer() != null ? tc.getHeaderRenderer() : table.getTableHeader().getDefaultRenderer();
		// Row -1 stands for the header, which is measured without intercell spacing, so a table
		// with no rows gets the header width plus SPACING.
		Component h = hr.getTableCellRendererComponent(table, tc.getHeaderValue(), false, false, -1, column);
		int width = h.getPreferredSize().width;
		for (int r = 0; r < table.getRowCount(); r++) {
			Component c = table.prepareRenderer(table.getCellRenderer(r, column), r, column);
			width = Math.max(width, c.getPreferredSize().width + table.getIntercellSpacing().width);
		}
		table.getTableHeader().setResizingColumn(tc);
		tc.setPreferredWidth(width + SPACING);
	}
}
