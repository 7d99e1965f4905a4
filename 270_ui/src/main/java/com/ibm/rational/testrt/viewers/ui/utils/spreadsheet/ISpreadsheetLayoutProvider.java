/*
 * Answers, per column, whether it can be resized, plus alignment values for column headers and
 * cells.
 */
package com.ibm.rational.testrt.viewers.ui.utils.spreadsheet;

public interface ISpreadsheetLayoutProvider {
	
	public boolean canResizeColumn(int col);
	public int getColumnHeaderAlignment(int col);
	public int getCellAlignment(int col, int row);
	
}
