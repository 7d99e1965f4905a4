// JScrib, the report writer's document model (the program's own): a cell of a row, spanning columns and rows (0 for one).
package com.ibm.rational.jscrib.core;

public class DCell extends DItemContainer {
	private int colSpan;
	private int rowSpan;

	public DCell() {
	}

	public DCell(int colSpan, int rowSpan) {
		this.colSpan = colSpan;
		this.rowSpan = rowSpan;
	}

	public int getColSpan() {
		return colSpan;
	}

	public int getRowSpan() {
		return rowSpan;
	}
}
