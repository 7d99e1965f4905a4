package com.ibm.rational.ttt.common.protocols.ui.details.control;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A field showing its value as read-only text, which the user can select and copy, coloured by
 * an optional {@link IColorizer}.
 */
public class ColorizedTextField extends Field {

	private final StyledText text;
	private IColorizer colorizer;

	public ColorizedTextField(String title, Composite parent, FormToolkit tk) {
		this(title, parent, tk, 0, SWT.NONE);
	}

	/**
	 * @param lines the number of lines of text shown; 0 lets the field follow its text
	 */
	public ColorizedTextField(String title, Composite parent, FormToolkit tk, int lines) {
		this(title, parent, tk, lines, SWT.NONE);
	}

	/**
	 * @param lines the number of lines of text shown; 0 lets the field follow its text, more
	 *   than one shows a vertical scroll bar
	 * @param style SWT styles added to the text's (SWT.WRAP, ...)
	 */
	public ColorizedTextField(String title, Composite parent, FormToolkit tk, int lines, int style) {
		super(title, parent, tk);
		int s = style | SWT.READ_ONLY | (lines > 1 ? SWT.MULTI | SWT.V_SCROLL : SWT.SINGLE);
		text = new StyledText(parent, s);
		tk.adapt(text, false, false);
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		if (lines > 0) {
			gd.heightHint = lines * text.getLineHeight();
		}
		text.setLayoutData(gd);
	}

	public void setColorizer(IColorizer colorizer) {
		this.colorizer = colorizer;
		setText(text.getText());
	}

	/**
	 * The value's text (Boolean, Integer...); a null value shows as empty.
	 */
	public void setText(Object value) {
		setText(value == null ? null : value.toString());
	}

	/**
	 * A null text shows as empty.
	 */
	public void setText(String value) {
		String s = value == null ? "" : value; //$NON-NLS-1$
		text.setText(s);
		if (colorizer != null) {
			text.setStyleRanges(colorizer.computeStyleRanges(s));
		}
	}

	@Override
	public void setVisible(boolean visible) {
		((GridData) text.getLayoutData()).exclude = !visible;
		text.setVisible(visible);
		super.setVisible(visible);
	}

	@Override
	public void dispose() {
		super.dispose();
		text.dispose();
	}
}
