package com.ibm.rational.test.lt.provider.util;

/**
 * Small string helpers of the providers.
 */
public class MiscUtil {

	/**
	 * @return the string without its leading and trailing blanks; null stays null
	 */
	public static String cleanUpString(String s) {
		return s == null ? null : s.trim();
	}
}
