package com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the address of a security token service from the endpoint reference that a policy's issued
 * token gives.
 */
public final class SOAStsUtil {

	private static final Pattern ADDRESS = Pattern.compile("<(?:[\\w.-]+:)?Address\\b[^>]*>\\s*([^<]*?)\\s*<");

	private SOAStsUtil() {
	}

	/** The text of the reference's Address element; an expression without one is taken as the address. */
	public static String getUrlFromExpression(String expression) {
		Matcher matcher = ADDRESS.matcher(expression);
		return matcher.find() ? matcher.group(1) : expression.trim();
	}
}
