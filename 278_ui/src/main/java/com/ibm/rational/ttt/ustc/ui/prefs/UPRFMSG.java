/*
 * Holds localized strings for the preference pages; the static initializer has Eclipse NLS fill
 * each public static String field from the bundle named by BUNDLE_NAME, matching field names to
 * message keys.
 */
package com.ibm.rational.ttt.ustc.ui.prefs;

import org.eclipse.osgi.util.NLS;

public class UPRFMSG extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.rational.ttt.ustc.ui.prefs.UPRFMSG"; //$NON-NLS-1$

	public static String SCP_PAGE_DESC;
	public static String COLORING_PAGE_XML;
	public static String COLORING_PAGE_HTML;
	public static String COLORING_PAGE_JSON;
	
	public static String WSDL_INFORMATION_DESCRIPTION;
	public static String WSDL_INFORMATION_TECHNOLOGY;
	public static String WSDL_INFORMATION_PROVIDER;
	public static String WSDL_INFORMATION_HTTP_HEADER;
	
	static {
		NLS.initializeMessages(BUNDLE_NAME, UPRFMSG.class);
	}

	/**
	 * Private because the class only carries static fields.
	 */
	private UPRFMSG() {
		// Do not instantiate
	}
}
