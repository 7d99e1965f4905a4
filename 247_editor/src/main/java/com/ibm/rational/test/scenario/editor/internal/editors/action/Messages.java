/*
 * Holds localized strings. The static initializer uses NLS to fill each public static field from
 * the bundle key of the same name when the class loads.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.action;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.scenario.editor.internal.editors.action.messages"; //$NON-NLS-1$

	public static String FNY_ACT_DEFAULT_NAME;
	
	public static String RateGeneratorActionHandler_NamePrefix;

	private Messages() {
		// Do not instantiate
	}

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

}
