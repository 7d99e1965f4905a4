/*
 * Holds the localized strings for these selectors and dialogs, loaded into the public static
 * fields from the named bundle when the class is first used.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.selectors;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.recorder.proxy.ui.internal.selectors.messages"; //$NON-NLS-1$
	
	public static String COM_OPT_PAGE_TITLE;
	public static String COM_OPT_PAGE_DESC;
	public static String SMARTCARD_DLG_TITLE;
	public static String SMARTCARD_DLG_MISSING;
	public static String SMARTCARD_DLG_AVAILABLE;
	public static String SMARTCARD_DLG_MSG;
	public static String SMARTCARD_DLG_REFRESH;
	public static String REC_TYPE_USE_PROXY;
	public static String REC_TYPE_USE_SOCKET;
	
	static {
		// Fills each static field from the bundle key of the same name.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
