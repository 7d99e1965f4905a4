/*
 * Supplies fonts for cells and column headers; dispose releases any fonts the provider created.
 */
package com.ibm.rational.testrt.viewers.ui.utils.spreadsheet;

import org.eclipse.swt.graphics.Font;

public interface ISpreadsheetFontProvider {
	
	public void dispose();

	public Font getCellFont(int col, int row, Object input);
	public Font getColumnHeaderFont(int col, Object input);
	
}
