/*
 * Displays a titled integer in a bordered, read-only text control that fills horizontal space
 * beside the Field base part. The style flags set at construction or through setAddHex and
 * setMinHexDigit only change the text on the next setValue call. setVisible and dispose keep the
 * text control in step with the base part.
 */
package com.ibm.rational.ttt.common.protocols.ui.details.control;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * An IntegerField consists of two controls:
 * <ol>
 *  <li>a label providing the name of the integer field</li>
 *  <li>a read-only text field</li>
 * </ol>
 *
 */
public class IntegerField extends Field {

	public static final int NONE = 0;
	/**
	 * Bit flag: when set, nonzero Integer and Long values also show their hexadecimal form.
	 */
	public static final int ADD_HEX = 0x01;
	
	private Text text;
	private int styles;
	/**
	 * Zero by default, which means no padding; used only when ADD_HEX applies.
	 */
	private int min_hex_digit;
	
	public IntegerField(String title, Composite parent, FormToolkit tk) {
		this(title, parent, tk, NONE);
	}
	
	public IntegerField(String title, Composite parent, FormToolkit tk, int styles) {
		super(title, parent, tk);
		this.styles = styles;		
		text = createText(parent, SWT.BORDER, tk);
		GridData gd = new GridData(SWT.FILL,
				SWT.FILL,
				true, false);
		text.setLayoutData(gd);
	}

	/**
	 * READ_ONLY is always OR'd into the caller's styles, so subclasses overriding this decide
	 * whether editing is possible.
	 */
	protected Text createText(Composite parent, int styles, FormToolkit tk) {		
		return tk.createText(parent, "", styles | SWT.READ_ONLY); //$NON-NLS-1$
	}
	
	public void setAddHex(boolean enable) {
		if (enable)
			styles = styles | ADD_HEX;
		else
			styles = styles & ~ADD_HEX;
	}
	
	public void setMinHexDigit(int min) {
		min_hex_digit = min;
	}
	
	public void setValue(Short v) {
		// Short values never get the hex suffix, whatever the styles.
		String str = (v == null) ? "" : Short.toString(v.shortValue()); //$NON-NLS-1$
		text.setText(str);
	}
	
	public void setValue(Integer v) {
		String str = (v == null) ? "" : Integer.toString(v.intValue()); //$NON-NLS-1$
		// Null and zero skip the suffix. For example, 255 with min_hex_digit 4 shows "255
		// (0x00ff)", and -1 shows "ffffffff" in two's complement.
		if (v != null && v.intValue() != 0 && ((styles & ADD_HEX) == ADD_HEX)) {
			String hex = Integer.toHexString(v);
			while(hex.length() < min_hex_digit) {
				hex = "0" + hex; //$NON-NLS-1$
			}
			str += "  (0x" + hex + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		text.setText(str);
	}
	
	public void setValue(Long v) {
		String str = (v == null) ? "" : Long.toString(v.longValue()); //$NON-NLS-1$
		if (v != null && v.longValue() != 0 && ((styles & ADD_HEX) == ADD_HEX)) {
			String hex = Long.toHexString(v);
			while(hex.length() < min_hex_digit) {
				hex = "0" + hex; //$NON-NLS-1$
			}
			str += "  (0x" + hex + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		text.setText(str);
	}
	
	@Override
	public void setVisible(boolean visible) {
		((GridData)text.getLayoutData()).exclude = !visible;
		text.setVisible(visible);
		super.setVisible(visible);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		text.dispose();
	}
}
