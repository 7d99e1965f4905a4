package com.ibm.rational.common.test.editor.framework.internal.tdf.editor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A field of the test data fabrication group that takes digits only.
 */
abstract class TdfNumberField {

	protected final Text text;

	TdfNumberField(Composite parent, int style) {
		text = new Text(parent, style);
		text.addVerifyListener(e -> {
			for (char c : e.text.toCharArray())
				if (!Character.isDigit(c))
					e.doit = false;
		});
	}

	public void setLayoutData(Object layoutData) {
		text.setLayoutData(layoutData);
	}

	public void setText(String value) {
		text.setText(value);
	}

	public String getText() {
		return text.getText();
	}

	public void setEnabled(boolean enabled) {
		text.setEnabled(enabled);
	}

	public void addModifyListener(ModifyListener listener) {
		text.addModifyListener(listener);
	}

	/** @return the text control, the source of the modify events */
	public Text getControl() {
		return text;
	}

	public void setBackground(Color color) {
		text.setBackground(color);
	}

	/** @return the number typed, 0 when none or too large */
	protected long getNumber() {
		try {
			return Long.parseLong(text.getText().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static int style(int style) {
		return style | SWT.SINGLE;
	}
}
