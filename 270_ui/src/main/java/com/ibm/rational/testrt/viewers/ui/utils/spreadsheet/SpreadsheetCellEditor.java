package com.ibm.rational.testrt.viewers.ui.utils.spreadsheet;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;

/**
 * Cell Editor protocol for SpreadsheetViewer.
 * Clients must specialize this class.
 */
public abstract class SpreadsheetCellEditor {
	
	private SpreadsheetViewer viewer;
	
	SpreadsheetCellEditor(Composite parent, SpreadsheetViewer _viewer)
	{
		viewer   = _viewer;
	}
	
	/**
	 * The viewer getter allows cell editor setters to access
	 * their underlying viewer functions to change active cell
	 * value, field font, etc.
	 */
	public SpreadsheetViewer getViewer()
	{
		return viewer;
	}
	
	/**
	 * Invoked by the cell editor when change is
	 * cancelled (Esc).
	 */
	protected void cancelEditing()
	{
		viewer.cancelEditing();
	}
	
	/**
	 * Invoked by the cell editor when the value
	 * is applied (Return).
	 */
	protected void applyValue(Object value)
	{
		viewer.applyValue(value);
	}
	
	/**
	 * Subclasses forward these to their control so it can be placed over the cell and styled.
	 */
	public abstract void setBounds(int x, int y, int width, int height);
	public abstract void setFocus();
	public abstract void setFont(Font font);
	
	/**
	 * Frees the editor's widgets. SpreadsheetTextCellEditor disposes its Text and, if created, its
	 * error color here.
	 */
	abstract void dispose();
	
}
