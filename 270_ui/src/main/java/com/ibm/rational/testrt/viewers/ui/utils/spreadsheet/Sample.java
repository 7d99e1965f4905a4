/*
 * Runs a standalone demo of the spreadsheet viewer over a float[][] indexed as data[column][row].
 * LabelProvider supplies text, colors and fonts, and ContentProvider sizes the grid from the
 * array. Modifier opens a text editor for a cell, validates its input as a float and writes the
 * parsed value back into the same array. isStartEditingKey stores the key that began an edit in
 * start_editing_with_text, and getCellEditor then reads it to seed the editor, so the two must run
 * in that order.
 */
package com.ibm.rational.testrt.viewers.ui.utils.spreadsheet;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Demonstrates a mostly complete example.
 */
public class Sample extends SpreadsheetViewer {
	
	/**
	 * Provides content and style for labels.
	 * In this example, the input is an array of floats from the ContentProvider.
	 */
	static private class LabelProvider
		implements ISpreadsheetLabelProvider,
			   ISpreadsheetColorProvider,
			   ISpreadsheetFontProvider {
		
		/**
		 * The colors are built with a null device and released only in dispose, so the provider
		 * owns them for its whole life.
		 */
		private Color clr_bg1 = new Color(null, 240, 240, 255);
		private Color clr_bg2 = new Color(null, 255, 255, 240);
		private Color clr_neg = new Color(null, 255,   0,   0);
		private Color clr_cols= new Color(null,   0, 180,   0);

		private Font bold;
		private Font courier;

		/**
		 * Copies the model font's data and adds the bold bit to every entry, so the bold header
		 * font keeps the viewer font's face and size.
		 */
		LabelProvider(Font model)
		{
			FontData fds[] = model.getFontData();
			for (int i=0; i<fds.length; i++)
				fds[i].setStyle(fds[i].getStyle() | SWT.BOLD);

			bold = new Font(model.getDevice(), fds);
			courier = new Font(model.getDevice(), "Courier New", 14, SWT.ITALIC);
		}
		
		public String getCellText(int col, int row, Object input)
		{
			float[][] data = (float[][]) input;
			float f = data[col][row];

			if (Float.isNaN(f))
				return null;

			return Float.toString(f);
		}
	
		public String getColumnText(int col, Object input)
		{
			return "Col #" + (col+1);
		}

		public void dispose()
		{
			clr_neg.dispose();
			clr_bg1.dispose();
			clr_bg2.dispose();
			clr_cols.dispose();
			bold.dispose();
			courier.dispose();
		}

		public Color getCellBackground(int col, int row, Object input)
		{
			// Checkerboard: the XOR is true when exactly one index is even, so col 1 row 0 gives
			// clr_bg1 and col 0 row 0 gives clr_bg2.
			return ((col % 2 == 0) ^ (row % 2 == 0))
				? clr_bg1
				: clr_bg2;
		}

		public Color getCellForeground(int col, int row, Object input)
		{
			float[][] data = (float[][]) input;
			float f = data[col][row];

			return f < 0.0f
				? clr_neg
				: null;
		}

		public Color getColumnHeaderBackground(int col, Object input)
		{
			return null;
		}

		public Color getColumnHeaderForeground(int col, Object input)
		{
			return clr_cols;
		}

		public Color getRowHeaderForeground(int row, Object input)
		{
			return null;
		}

		public Color getRowHeaderBackground(int row, Object input)
		{
			return null;
		}

		public Font getCellFont(int col, int row, Object input)
		{
			return null;
		}

		public Font getColumnHeaderFont(int col, Object input)
		{
			if (col == 0)
				return courier;

			return bold;
		}

	} // LabelProvider
	
	/**
	 * Provides contents for the table.  In this example, the contents
	 * is a float[][] indexed by column and row.
	 */
	static private class ContentProvider
		implements ISpreadsheetContentProvider
	{
		
		public int getNumCols(Object input)
		{
			float[][] data = (float[][]) input;
			return data.length;
		}

		public int getNumRows(Object input)
		{
			float[][] data = (float[][]) input;
			// The row count is read from the first column, so the input needs at least one column,
			// and all columns must be the same length.
			return data[0].length;
		}

	} // ContentProvider

	/**
	 * Modifies cell content.
	 */
	private class Modifier
		implements ISpreadsheetModifier, IInputValidator
	{
		
		public SpreadsheetCellEditor getCellEditor(int col, int row, Object input, Composite parent, SpreadsheetViewer viewer)
		{
			SpreadsheetTextCellEditor editor = new SpreadsheetTextCellEditor(parent, viewer, this);
			// A null seed means editing began with Enter, so the current value is shown fully
			// selected; otherwise the typed character is shown with the caret after it.
			if (start_editing_with_text == null) {
				float[][] data = (float[][]) input;
				float f = data[col][row];

				editor.setText(Float.toString(f));
				editor.selectAll();
			} else {
				editor.setText(start_editing_with_text);
				editor.getText().setSelection(start_editing_with_text.length());
			}
			return editor;
		}

		public boolean modifyCellValue(int col, int row, Object input, Object value)
		{
			float[][] data = (float[][]) input;
			String str     = (String)     value;
			// This uses the same Float.parseFloat as isValid, so text that passed isValid converts
			// here without error.
			Float   f      = Float.parseFloat(str);

			data[col][row] = f.floatValue();

			return true;
		}

		public SpreadsheetCellEditor getColumnHeaderEditor(int col, Object input, Composite parent, SpreadsheetViewer viewer)
		{
			return null;
		}

		public boolean modifyColumnHeaderValue(int col, Object input, Object value)
		{
			return false;
		}

		/**
		 * Returns null for any text Float.parseFloat accepts, and the message ERROR for null,
		 * empty or unparsable text.
		 */
		public String isValid(String text)
		{
			if (text == null || text.length() == 0)
				return "ERROR";
			try {
				Float.parseFloat(text);
			} catch (NumberFormatException e) {
				return "ERROR";
			}
			return null;
		}

	} // Modifier
	
	private String start_editing_with_text;
	
	public Sample(Composite parent, int flags)
	{
		super(parent, flags);

		setLabelProvider(new LabelProvider(getFont()));
		setContentProvider(new ContentProvider());
		setCellModifier(new Modifier());
	}
	
	protected boolean isStartEditingKey(KeyEvent e)
	{
		int kc = e.keyCode;
		// Cleared on every call, so a seed from an earlier keystroke never carries into an edit
		// started with Enter.
		start_editing_with_text = null;

		if (kc == SWT.CR)
			return true;
		
		char chr = e.character;
		// Only characters that can begin a float start editing with text; for example, pressing 7
		// seeds the editor with "7".
		if (chr == '-' || (chr>='0' && chr<='9') || chr == '.') {
			start_editing_with_text = ""+chr;
			return true;
		}
		
		return false;
	}
	
	public static void main(String[] argv)
	{
		Display		display= new Display();
		Shell		shell  = new Shell(display);
		Sample		editor;
		float[][]	data;
		Button		btn;
		int		c;
		int		r;

		shell.setLayout(new GridLayout());
		btn = new Button(shell, SWT.PUSH);	// Test keyboard focus
		btn.setText("This is a focusable widget above");

		// Create an input for the table
		data = new float[5][10];
		for (c=0; c<5; c++)
			for (r=0; r<10; r++)
				data[c][r] = (c+1) * (r-2);

		editor = new Sample(shell, SWT.NONE);
		editor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		btn = new Button(shell, SWT.PUSH);	// Test keyboard focus
		btn.setText("This is a focusable widget below");

		editor.setInput(data);
			
		shell.setSize(400, 300);
		shell.open();
		while (!shell.isDisposed())
			if (!display.readAndDispatch())
				display.sleep();
		display.dispose();
	}

}
