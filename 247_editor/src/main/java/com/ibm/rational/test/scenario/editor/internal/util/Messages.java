/*
 * Binds the public static strings used by the test selection dialogs to the messages bundle.
 */
package com.ibm.rational.test.scenario.editor.internal.util;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.scenario.editor.internal.util.messages"; //$NON-NLS-1$

	/**
	 * Each field name must match a key in the bundle; NLS fills the fields by name when the class
	 * is first loaded.
	 */
	public static String TSDU_SELECT_TEST_DESC;

	public static String TSDU_SELECT_COMPOUND_TEST_DESC;

	public static String TSDU_SELECT_TEST_TITLE;

	public static String TSDU_SELECT_COMPOUND_TEST_TITLE;

	public static String TSDU_SELECT_TESTS_DESC;

	public static String TSDU_SELECT_COMPOUND_TESTS_DESC;

	public static String TSDU_SELECT_TESTS_TITLE;

	public static String TSDU_SELECT_COMPOUND_TESTS_TITLE;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private constructor: only the static fields are used.
	 */
	private Messages() {
	}
}
