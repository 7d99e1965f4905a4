/*
 * Holds the editor's user-facing strings as public static fields that the static initializer fills
 * from the messages bundle by field name, so each field needs a matching key there.
 */
package com.ibm.rational.test.rtw.rft.editor;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.rtw.rft.editor.messages"; //$NON-NLS-1$

	public static String FUNCTIONAL_TEST_SCRIPT;
	public static String TEST_LABEL;
	public static String TEST_NOT_FOUND;
	public static String TEST_PATH;
	public static String BROWSE_TEST;
	public static String SELECT_TEST;
	public static String FT_ARGS;
	public static String TITLE;
	public static String SELECT_MULTIPLE_TEST;
	public static String RFT_NOT_INSTALLED;
	public static String RFT_SCRIPT_MISSING_JAVA_RESOURCES;
	public static String RFT_SCRIPT_MISSING_RESOURCE;


	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private because the class is used only through its static fields.
	 */
	private Messages() {
	}

}
