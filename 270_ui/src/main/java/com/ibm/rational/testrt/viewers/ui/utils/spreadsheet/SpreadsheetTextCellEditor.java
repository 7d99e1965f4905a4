/*
 * Wraps a single-line SWT Text as a spreadsheet cell editor that reports its outcome to the viewer
 * through applyValue or cancelEditing. With a validator, each edit recomputes the text as it would
 * read after the change and tints the background with an error color while that text is invalid,
 * and Enter applies only valid text. Losing focus, Esc and the up or down arrows cancel the edit.
 */
package com.ibm.rational.testrt.viewers.ui.utils.spreadsheet;

import com.ibm.rational.testrt.viewers.ui.preferences.VPrefs;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Text cell editor for SpreadsheetViewer.
 */
public class SpreadsheetTextCellEditor extends SpreadsheetCellEditor {
	
	private Text text;
	private IInputValidator validator;
	private Color saved_bg;
	private Color error_bg;
	
	public SpreadsheetTextCellEditor(Composite parent, SpreadsheetViewer _viewer)
	{
		super(parent, _viewer);
		createControl(parent);
	}
	
	public SpreadsheetTextCellEditor(Composite parent, SpreadsheetViewer _viewer, IInputValidator _validator)
	{
		super(parent, _viewer);
		validator= _validator;
		createControl(parent);
	}
	
	public void setText(String str)
	{
		text.setText(str);
	}
	
	public void selectAll()
	{
		text.selectAll();
	}
	
	public Text getText()
	{
		return text;
	}
	
	void dispose()
	{
		text.dispose();
		if (error_bg != null)
			error_bg.dispose();
	}
	
	/**
	 * The error color is fetched on the first invalid edit, so dispose releases it only if it was
	 * created.
	 */
	private Color getErrorBg()
	{
		if (error_bg == null)
			error_bg = VPrefs.getColor("bgFieldError@VPrefs", text.getDisplay());
		
		return error_bg;
	}
	
	private void createControl(Composite parent)
	{
		text = new Text(parent, SWT.SINGLE);
		
		// Keeps the original background so that a valid edit can restore it after an error tint.
		saved_bg = text.getBackground();
		
		text.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e)
			{
				cancelEditing();
			}
		});
		
		text.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e)
			{
				if (e.character == SWT.CR) {
					if (validator != null) {
						if (validator.isValid(text.getText()) == null)
							applyValue(text.getText());
						else
							cancelEditing();
					} else
						applyValue(text.getText());
				}

				if (	e.character == SWT.ESC ||
					e.keyCode   == SWT.ARROW_DOWN ||
					e.keyCode   == SWT.ARROW_UP)
					cancelEditing();
			}
		});

		if (validator != null)
			text.addVerifyListener(new VerifyListener() {
				public void verifyText(VerifyEvent e)
				{
					String s;
					s = text.getText();
					// The verify event fires before the change lands, so the candidate text is
					// rebuilt: with "12", start 2, end 2 and text "a", the candidate is "12a".
					s = s.substring(0, e.start) + e.text + s.substring(e.end);
					String msg = validator.isValid(s);
					if (msg != null)
						text.setBackground(getErrorBg());
					else
						text.setBackground(saved_bg);
				}
			});
	}
	
	public void setBounds(int x, int y, int width, int height)
	{
		text.setBounds(x, y, width, height);
	}
	
	public void setFocus()
	{
		text.setFocus();
	}
	
	public void setFont(Font font)
	{
		text.setFont(font);
	}

}
