/*
 * Supplies the text shown in each cell and in each column header.
 */
package com.ibm.rational.testrt.viewers.ui.utils.spreadsheet;

public interface ISpreadsheetLabelProvider {

	public String getCellText(int col, int row, Object input);
	public String getColumnText(int col, Object input);
	
}
