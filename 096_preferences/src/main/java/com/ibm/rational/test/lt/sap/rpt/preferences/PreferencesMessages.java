/*
 * Supplies the localized label strings for the SAP XSL report preference page.
 */
package com.ibm.rational.test.lt.sap.rpt.preferences;

import org.eclipse.osgi.util.NLS;

public class PreferencesMessages extends NLS  {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.sap.rpt.preferences.PreferencesMessages"; //$NON-NLS-1$
	public static String sapXslReportGroupName;
	public static String sapXslReportButtonLabel;
	static {
		// When the class loads, NLS fills each public static String field from the bundle key with
		// the same name.
		NLS.initializeMessages(BUNDLE_NAME, PreferencesMessages.class);
	}
}
