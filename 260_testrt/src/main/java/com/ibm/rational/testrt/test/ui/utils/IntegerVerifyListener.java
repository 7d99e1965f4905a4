/*
 * Vetoes SWT text edits whose result is not a whole int within the sign ranges enabled by bit
 * flags. The listener instance just forwards its stored flags to the static VerifyText, which can
 * also be called directly.
 */
package com.ibm.rational.testrt.test.ui.utils;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

public class IntegerVerifyListener implements VerifyListener {
	
	/**
	 * Flags combine with "|": FULL accepts any int, and POSITIVE accepts zero and above.
	 */
	public static final int ZERO = 0x0001;
	public static final int POSITIVE_WITHOUT_ZERO = 0x0002;
	public static final int NEGATIVE = 0x0004;
	public static final int FULL = ZERO | POSITIVE_WITHOUT_ZERO | NEGATIVE;
	public static final int POSITIVE = ZERO | POSITIVE_WITHOUT_ZERO;
	public static final int EMPTY_ALLOWED = 0x0008;
	
	private int flags;
	
	public IntegerVerifyListener(int _flags) {
		flags = _flags;
	}
	
	public void verifyText(VerifyEvent e) {
		VerifyText(e, flags);
	}
	
	public static void VerifyText(VerifyEvent e, int flags) {
		Object src = e.getSource();
		String text;
		if (src instanceof Text) {
			text = ((Text)src).getText();
		} else {
			text = ((StyledText)src).getText();
		}
		// Builds the text as it would read after the edit: inserting "5" into "12" at start=end=1
		// gives "152".
		String value = text.substring(0, e.start);
		value += e.text;
		value += text.substring(e.end, text.length());
		
		// An empty result passes only with EMPTY_ALLOWED. Otherwise parseInt rejects it, as it
		// also rejects a lone "-", so typing a minus sign first is refused.
		if ((flags & EMPTY_ALLOWED) == EMPTY_ALLOWED && value.length() == 0) return;
		
		try {
			int vi = Integer.parseInt(value);
			if (vi == 0) {
				e.doit = (flags & ZERO) == ZERO;
			} else if (vi > 0) {
				e.doit = (flags & POSITIVE_WITHOUT_ZERO) == POSITIVE_WITHOUT_ZERO;
			} else {
				e.doit = (flags & NEGATIVE) == NEGATIVE;
			}
		} catch (NumberFormatException ex) {
			e.doit = false;
		}
	}
	
}
