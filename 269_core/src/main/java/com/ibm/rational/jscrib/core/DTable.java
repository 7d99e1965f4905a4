// JScrib, the report writer's document model (the program's own): a table of rows, with its border width and the columns'
// widths (fractions of the table's width).
package com.ibm.rational.jscrib.core;

public class DTable extends DItemContainer {
	private final int border;
	private float[] columnWidth;

	public DTable() {
		this(0);
	}

	public DTable(int border) {
		this.border = border;
	}

	public int getBorder() {
		return border;
	}

	public float[] getColumnWidth() {
		return columnWidth;
	}

	public void setColumnWidth(float[] columnWidth) {
		this.columnWidth = columnWidth;
	}
}
