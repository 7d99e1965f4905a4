package com.ibm.rational.test.lt.models.wscore.datamodel.impl;

import java.util.regex.Pattern;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;

/**
 * Matching of the model's textual values against the regular expressions that the user sets on them.
 */
public class RegExpUtil {

	/**
	 * True when the whole value matches the pattern; a pattern that doesn't compile is logged and
	 * matches nothing.
	 */
	public static boolean sameTextualNodeValueWithPattern(String value, String pattern) {
		if (value == null || pattern == null) {
			return false;
		}
		try {
			return Pattern.matches(pattern, value);
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(RegExpUtil.class, e);
		}
		return false;
	}
}
