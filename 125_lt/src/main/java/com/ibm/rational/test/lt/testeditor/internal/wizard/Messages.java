/*
 * Holds localized strings for the wizard package: titles and descriptions for pre- and
 * post-processors. NLS fills each public static String field when the class loads, matching field
 * names to bundle keys.
 */
package com.ibm.rational.test.lt.testeditor.internal.wizard;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.testeditor.internal.wizard.messages"; //$NON-NLS-1$
	public static String PROCESSOR_NEW_POST;
	public static String PROCESSOR_NEW_PRE;
	public static String PROCESSOR_POST_DESC;
	public static String PROCESSOR_PRE_DESC;


	private Messages() {
	}

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
