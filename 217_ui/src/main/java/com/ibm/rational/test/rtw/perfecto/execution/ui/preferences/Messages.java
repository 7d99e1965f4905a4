/*
 * Holds localized preference-page labels; the static block fills the public String fields from the
 * messages bundle when the class first loads.
 */
package com.ibm.rational.test.rtw.perfecto.execution.ui.preferences;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.rtw.perfecto.execution.ui.preferences.messages"; //$NON-NLS-1$
	/**
	 * Each field name must match a key in the bundle for NLS to fill it.
	 */
	public static String DESC;
	public static String URL_LABEL;
	public static String OFFLINE_TOKEN_LABEL;
	
	static{
		//initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {

	}
}
