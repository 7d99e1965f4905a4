package com.ibm.rational.ttt.common.ui.utils;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * Lets only an integer be typed in a text: digits, and a leading minus sign when it is signed.
 */
public class IntVerifyListener implements VerifyListener {
	private final boolean signed;

	public IntVerifyListener(boolean signed) {
		this.signed = signed;
	}

	public void verifyText(VerifyEvent e) {
		for (int i = 0; i < e.text.length(); i++) {
			char c = e.text.charAt(i);
			boolean minus = signed && c == '-' && e.start == 0 && i == 0;
			if (!Character.isDigit(c) && !minus) {
				e.doit = false;
				return;
			}
		}
	}

	/** The integer in the text; the default value when it holds none. */
	public static int GetValue(Text text, int defaultValue) {
		try {
			return Integer.parseInt(text.getText().trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
