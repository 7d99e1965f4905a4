/*
 * Parses the leading decimal digits of a string into a long and stops at the first non-digit, e.g.
 * "12ab" gives 12 with ok true and "x1" gives 0 with ok false.
 */
package com.ibm.rational.testrt.viewers.core.utils;

public class Int64 {
	public static long toUInt64(String _str, boolean[] ok) {
		long val = 0;
		boolean first = true;
		for (int i = 0; i < _str.length(); i++) {
			char c = _str.charAt(i);
			if (Character.isDigit(c)) {
				int digit_value = Character.digit(c, 10);
				val = 10 * val + digit_value;
				first = false;
			} else {
				if (ok != null) {
					ok[0] = first ? false : true;
				}
				return val;
			}
		}
		if (ok != null) {
			ok[0] = true;
		}
		return val;
	}
}
