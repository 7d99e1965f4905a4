/*
 * Loads the localized strings from the messages bundle into the matching public static fields when
 * the class is first used.
 */
package com.ibm.rational.test.rtw.webgui.experimental.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
	private static final String BUNDLE_NAME = "com.ibm.rational.test.rtw.webgui.experimental.ui.messages"; //$NON-NLS-1$
	public static String EXPERIMENTAL_PREF_DESCRIPTION;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	
	private Messages() {
	}
}
