/*
 * Reports the column and row counts of the viewer's input object.
 */
package com.ibm.rational.testrt.viewers.ui.utils.spreadsheet;

public interface ISpreadsheetContentProvider {

	public int getNumCols(Object input);
	public int getNumRows(Object input);
	
}
