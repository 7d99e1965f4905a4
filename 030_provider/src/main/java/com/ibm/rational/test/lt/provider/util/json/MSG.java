/*
 * Holds the localized message texts for the parser errors. The static block calls
 * NLS.initializeMessages, which fills each public static String field from the properties bundle
 * named after this class by matching keys to field names.
 */
package com.ibm.rational.test.lt.provider.util.json;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {

	/**
	 * The bundle base name is the fully qualified class name, so the properties file sits in the
	 * same package as this class.
	 */
	private static final String BUNDLE_NAME = MSG.class.getName();

	/**
	 * JSONParseException binds it with line, column and message in that order, so its placeholders
	 * are {0}, {1} and {2}.
	 */
	public static String ErrorFormat;
	public static String ErrorExpectedExpression;
	public static String ErrorBadStringLeadingCharacter;
	public static String ErrorUnterminatedString;
	public static String ErrorInvalidUnicodeEscape;
	public static String ErrorUnterminatedNumber;
	public static String ErrorExpectedNumberOrExpression;
	public static String ErrorUnexpectedCharacter;
	public static String ErrorMissingJSONDataLeadingCharacter;
	public static String ErrorMissingFieldValueSeparatorCharacter;
	public static String ErrorExpectedFieldName;
	
	public static String ErrorUnexpectedCharacterAtTheEndOfPath;
	public static String ErrorUnterminatedComparatorExpr;
	public static String ErrorUnaryExprExpected;
	public static String ErrorUnterminatedArrayIndex;
	public static String ErrorMissingArrayIndexCharacter;
	public static String ErrorMissingArrayIndexExpr;
	public static String ErrorExpectedIndentifier;
	public static String ErrorMissingArrayFilterCP;
	public static String ErrorMissingArrayFilterOP;
	public static String ErrorMissingExprCP;
	
	

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, MSG.class);
	}

}
