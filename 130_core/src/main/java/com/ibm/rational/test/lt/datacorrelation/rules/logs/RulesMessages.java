/*
 * Holds the localized texts for rule log messages; NLS fills each public static field from the
 * bundle entry of the same name when the class loads.
 */
package com.ibm.rational.test.lt.datacorrelation.rules.logs;

import org.eclipse.osgi.util.NLS;

public class RulesMessages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.datacorrelation.rules.logs.messages"; //$NON-NLS-1$

	public static String ACTION_PERFORMED;
	public static String CONDITION_DETAIL;
	public static String CONDITION_EVALUATION;
	public static String CONDITION_SUMMARY;
	public static String RULE_DETAIL;
	public static String RULE_SUMMARY;

	static {
		// Runs once, at class initialization, so the fields are filled before any of them is read.
		NLS.initializeMessages(BUNDLE_NAME, RulesMessages.class);
	}
}
