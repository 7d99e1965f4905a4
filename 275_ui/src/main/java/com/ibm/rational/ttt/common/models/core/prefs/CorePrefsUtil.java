package com.ibm.rational.ttt.common.models.core.prefs;

import java.util.StringTokenizer;

/**
 * Keeps an array of integers (such as a sash's weights) in one preference string.
 */
public class CorePrefsUtil {

	private static final String SEPARATOR = ","; //$NON-NLS-1$

	/** @return the integers separated by commas */
	public static String ArrayToString(int[] values) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) sb.append(SEPARATOR);
			sb.append(values[i]);
		}
		return sb.toString();
	}

	/** @return the integers of a string that ArrayToString made, or null when it holds none or another text */
	public static int[] StringToArray(String value) {
		if (value == null) return null;
		StringTokenizer st = new StringTokenizer(value, SEPARATOR);
		int[] values = new int[st.countTokens()];
		if (values.length == 0) return null;
		try {
			for (int i = 0; i < values.length; i++) {
				values[i] = Integer.parseInt(st.nextToken().trim());
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return values;
	}
}
