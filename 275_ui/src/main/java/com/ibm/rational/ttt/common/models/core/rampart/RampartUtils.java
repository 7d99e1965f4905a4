package com.ibm.rational.ttt.common.models.core.rampart;

/**
 * Reads the credentials of a security configuration's property, kept as one "name$$password"
 * value.
 */
public class RampartUtils {

	private static final String SEPARATOR = "$$"; //$NON-NLS-1$

	/** The name part: all the value when it has no separator. */
	public static String getName(String value) {
		if (value == null) return ""; //$NON-NLS-1$
		int index = value.indexOf(SEPARATOR);
		return index < 0 ? value : value.substring(0, index);
	}

	/** The password part: none when the value has no separator. */
	public static String getPassword(String value) {
		if (value == null) return ""; //$NON-NLS-1$
		int index = value.indexOf(SEPARATOR);
		return index < 0 ? "" : value.substring(index + SEPARATOR.length()); //$NON-NLS-1$
	}
}
