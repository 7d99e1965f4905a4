package com.ibm.rational.test.lt.execution.stats.core.util;

import com.ibm.rational.test.lt.execution.stats.store.value.PercentValue;
import com.ibm.rational.test.lt.execution.stats.store.value.TextValue;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;

/**
 * Values of a session's counters as a user reads them.
 */
public class ValueUtil {

	/** A text as it is, a percent as a number of percents, another value as its number; none: "". */
	public static String toDisplayableValue(Value value) {
		if (value == null)
			return ""; //$NON-NLS-1$
		if (value instanceof TextValue)
			return ((TextValue) value).getText();
		if (value instanceof PercentValue) {
			PercentValue percent = (PercentValue) value;
			return percent.getDenominator() == 0 ? "0" //$NON-NLS-1$
					: String.valueOf(Math.round(percent.getNumerator() * 10000d / percent.getDenominator()) / 100d);
		}
		return value.valueString();
	}
}
