package com.ibm.rational.test.mt.documentmodel.util;

/**
 * String helpers for the registered converters.
 */
public class StringUtilities {

	/** The largest radix that toString writes. */
	public static final int MAX_RADIX = Character.MAX_RADIX;

	public static String toString(long value, int radix) {
		return Long.toString(value, radix);
	}

	/**
	 * Normalises a class name that may be qualified by an assembly ("Type, Assembly, Version=...")
	 * so that one class is registered under one key: each comma-separated part is trimmed and the
	 * parts are joined by ", ". A plain Java class name comes back trimmed.
	 */
	public static String formatAssemblyName(String name) {
		String[] parts = name.split(",");
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0)
				result.append(", ");
			result.append(parts[i].trim());
		}
		return result.toString();
	}
}
