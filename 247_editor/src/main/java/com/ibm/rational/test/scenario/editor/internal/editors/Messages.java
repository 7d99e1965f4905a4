/*
 * Supplies the scenario editor's localized strings. The static initializer has NLS fill each
 * public static String field from the messages bundle, matching each field name to a bundle key.
 */
package com.ibm.rational.test.scenario.editor.internal.editors;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.rational.test.scenario.editor.internal.editors.messages"; //$NON-NLS-1$

	public static String SCN_EXC_DEFAULT_MSG;
	public static String SCN_EDT_FORM_TITLE;
	public static String SCN_EDT_NAME;
	public static String ASE_OPEN_TEST;
	public static String SCN_EDT_CONTENTS;
	public static String SCN_EDT_CONTENTS_DESC;
	public static String SCN_EDT_DETAILS;
	public static String SCN_EDT_DETAILS_DESC;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private, so the class is used only through its static fields.
	 */
	private Messages() {
	}
}
