/*
 * Creates editors for cells and column headers and writes edited values back into the input
 * object; each modify method returns a boolean after handling the value.
 */
package com.ibm.rational.testrt.viewers.ui.utils.spreadsheet;

import org.eclipse.swt.widgets.Composite;

public interface ISpreadsheetModifier {

	public SpreadsheetCellEditor getCellEditor(int col, int row, Object input, Composite parent, SpreadsheetViewer viewer);
	public boolean modifyCellValue(int col, int row, Object input, Object value);
	public SpreadsheetCellEditor getColumnHeaderEditor(int col, Object input, Composite parent, SpreadsheetViewer viewer);
	public boolean modifyColumnHeaderValue(int col, Object input, Object value);
	
}
