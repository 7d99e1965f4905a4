/*
 * Holds the localized labels used by the stub layouts. Each public static String field is filled
 * from the properties bundle entry with the same key when the class loads.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.layout;

import org.eclipse.osgi.util.NLS;

public class STUBLAYOUTMSG extends NLS {
	public static String SERVICE_NAME;
	public static String SERVICE_FILE;
	public static String SERVICE_NAMESPACE;
	public static String SERVICE_DESC;
	public static String SERVICE_WSDL;

	public static String DELAY;
	public static String HTTP_STATUS_CODE_COMBO_LABEL;
	public static String OVERRIDE_RESPONSE_BUTTON_LABEL;
	public static String OVERRIDE_RESPONSE_DIALOG_MESSAGE;
	public static String START_STUBS_SERVER_LBL;

	//NLS initialization
	static {
		final String bundleName = "com.ibm.rational.test.lt.ws.stubs.ui.layout.STUBLAYOUTMSG"; //$NON-NLS-1$
		// Runs once at class load, so every field is set before any layout reads it.
		NLS.initializeMessages(bundleName, STUBLAYOUTMSG.class);
	}
}
