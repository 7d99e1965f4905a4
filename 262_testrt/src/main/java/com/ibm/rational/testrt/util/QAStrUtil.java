package com.ibm.rational.testrt.util;

/**
 * This class provides string helpers to be used by any other classes and plugins.
 * <p>
 *
 */
public class QAStrUtil {

	/**
	 * Default constructor.
	 */
	public QAStrUtil() {
		// doing nothing
	}

	/**
	 * Null or empty input gives an empty array, where String.split would return one empty element.
	 */
	public static String[] split(String string, String regexp) {
		if ( string == null || string.length() == 0 ) return new String[0];
		return string.split(regexp);
	}

}
