/*
 * Supplies foreground and background colors for cells, column headers and row headers, from column
 * and row indexes plus the viewer input; dispose releases colors the provider created.
 */
package com.ibm.rational.testrt.viewers.ui.utils.spreadsheet;

import org.eclipse.swt.graphics.Color;

public interface ISpreadsheetColorProvider {
	
	public void dispose();

	public Color getCellForeground(int col, int row, Object input);
	public Color getCellBackground(int col, int row, Object input);
	public Color getColumnHeaderForeground(int col, Object input);
	public Color getColumnHeaderBackground(int col, Object input);
	public Color getRowHeaderForeground(int row, Object input);
	public Color getRowHeaderBackground(int row, Object input);
	
}
