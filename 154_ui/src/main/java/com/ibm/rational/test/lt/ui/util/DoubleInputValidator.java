/*
 * Checks dialog input as a number in the current locale within min and max, and returns an error
 * message, or null when the input is valid.
 */
package com.ibm.rational.test.lt.ui.util;

import com.ibm.icu.text.NumberFormat;

import java.text.ParsePosition;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.osgi.util.NLS;

public class DoubleInputValidator implements IInputValidator {
	private final double min;
	private final double max;
	
	public DoubleInputValidator(long min, long max) {
		this.min = min;
		this.max = max;
	}
	
	public String isValid(String newText) {
		ParsePosition p = new ParsePosition(0);
		Number n = NumberFormat.getInstance().parse(
								newText, p);
		// The whole text must be consumed: for "12x" parsing stops at index 2, short of length 3,
		// so the input is rejected.
		if (n == null || p.getErrorIndex() >= 0 || p.getIndex() < newText.length()) {
			return Messages.INPUTVAL_NOT_NUMBER;
		}
		double value = n.doubleValue();
		if (value < min) {
			return NLS.bind(Messages.INPUTVAL_TOO_LOW, min);
		} else if (value > max) {
			return NLS.bind(Messages.INPUTVAL_TOO_HIGH,	max);
		} else {
			return null;
		}
	}
}
