package com.ibm.rational.testrt.viewers.ui.utils.spreadsheet;

import org.eclipse.jface.viewers.ISelection;

/**
 * Encodes the current selection.  A multi-cell selection is
 * a rectangle of cells.
 * The selection is 0-based and extends from col to col+col_count-1.
 * An empty selection has column_count == 0 or row_count == 0.
 */
public class SpreadsheetSelection implements ISelection {
	
	/**
	 * The number of rows in the selection.
	 */
	public int row_count;
	
	/**
	 * The number of columns in the selection.
	 */
	public int column_count;
	
	/**
	 * The first selected row.
	 */
	public int row;
	
	/**
	 * The first selected column.
	 */
	public int column;
	
	/**
	 * Creates an empty selection (bof cell).
	 */
	public SpreadsheetSelection()
	{
		column = 0;
		row    = 0;
		column_count = 0;
		row_count    = 0;
	}
	
	/**
	 * Creates a single-cell selection.
	 */
	public SpreadsheetSelection(int _col, int _row)
	{
		column = _col;
		row    = _row;
		column_count = 1;
		row_count    = 1;
	}
	
	/**
	 * Creates a multi-cell selection.
	 */
	public SpreadsheetSelection(int _col, int _row, int _col_count, int _row_count)
	{
		// Counts are stored unchecked. A negative count is not treated as empty by isEmpty.
		column = _col;
		row    = _row;
		column_count = _col_count;
		row_count    = _row_count;
	}
	
	/**
	 * Duplicates a selection.
	 */
	public SpreadsheetSelection(SpreadsheetSelection ss)
	{
		// All fields are ints, so the copy is independent of ss.
		column = ss.column;
		row    = ss.row;
		column_count = ss.column_count;
		row_count    = ss.row_count;
	}
	
	/**
	 * Compares all coordinates.
	 */
	public boolean equals(Object obj)
	{
		// Any other type, including null, compares unequal.
		if (obj instanceof SpreadsheetSelection) {
			SpreadsheetSelection ss = (SpreadsheetSelection) obj;
			if (	ss.column       == column       && ss.row       == row       &&
				ss.column_count == column_count && ss.row_count == row_count)
				return true;
			return false;
		}
		return false;
	}
	
	/**
	 * Compares all coordinates with the given ones.
	 */
	public boolean equals(int _column, int _row, int _column_count, int _row_count)
	{
		if (column == _column && row == _row && column_count == _column_count && row_count == _row_count)
			return true;

		return false;
	}
	
	/**
	 * Returns true if the selection is empty.
	 * An empty selection has column_count == 0 or row_count == 0.
	 */
	public boolean isEmpty()
	{
		// For example, (2,3,0,5) is empty even though row_count is 5.
		if (column_count == 0 || row_count == 0)
			return true;

		return false;
	}
	
}
