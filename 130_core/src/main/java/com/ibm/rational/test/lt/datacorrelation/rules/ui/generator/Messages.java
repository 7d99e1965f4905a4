/*
 * Localized texts of the dialog that shows and saves accumulated rules; NLS binds each static
 * field to the bundle key that matches its name.
 */
package com.ibm.rational.test.lt.datacorrelation.rules.ui.generator;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.datacorrelation.rules.ui.generator.messages"; //$NON-NLS-1$

	public static String TITLE;
	public static String RULES;
	/**
	 * RULES is bound with the saved rules text as its argument; NO_RULES is shown instead when
	 * there are no rules.
	 */
	public static String NO_RULES;
	public static String SAVE;
	public static String SKIP;
	public static String DONT_PROMPT;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
