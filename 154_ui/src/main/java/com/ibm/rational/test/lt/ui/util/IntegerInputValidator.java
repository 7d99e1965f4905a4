package com.ibm.rational.test.lt.ui.util;

import com.ibm.icu.text.NumberFormat;

import java.text.ParsePosition;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.osgi.util.NLS;

public class IntegerInputValidator implements IInputValidator
{
	private final long min;
	private final long max;
	
	public IntegerInputValidator(long min, long max) {
		this.min = min;
		this.max = max;
	}
	
	public String isValid(String newText) {
		ParsePosition p = new ParsePosition(0);
		Number n = NumberFormat.getInstance().parse(
								newText, p);
		// The whole text must parse, so empty text or text with trailing non-digits is rejected.
		if (n == null || p.getErrorIndex() >= 0 || p.getIndex() < newText.length()) {
			return Messages.INPUTVAL_NOT_INTEGER;
		}
		// A result other than a Long (ICU answers a BigDecimal for a fraction) counts as not an
		// integer even when it is within range.
		if (!(n instanceof Long)) {
			return Messages.INPUTVAL_NOT_INTEGER;
		}
		long value = n.longValue();
		if (value < min) {
			return NLS.bind(Messages.INPUTVAL_TOO_LOW, min);
		} else if (value > max) {
			return NLS.bind(Messages.INPUTVAL_TOO_HIGH,	max);
		} else {
			return null;
		}
	}
}
