/*
 * Holds the dialog texts as static strings. When the class loads, NLS.initializeMessages fills
 * each public static field from the resource bundle named by BUNDLE_NAME, using the key with the
 * same name as the field. The private constructor prevents instances.
 */
package com.ibm.rational.test.lt.testgen.http.common.ui.internal;

import org.eclipse.osgi.util.NLS;

public class DialogsMessages extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.testgen.http.common.ui.internal.DialogsMessages"; //$NON-NLS-1$

	public static String PASSWORD_DIALOG_TITLE;
	public static String PASSWORD_DIALOG_DESCRIPTION;
	public static String DESTINATION_COL_TITLE;
	public static String NTLM_AUTHENTICATION;
	public static String NTLM_DOMAIN_NAME;
	public static String PROXY_NTLM_AUTHENTICATION;
	public static String PROXY_NTLM_DOMAIN_NAME;
	public static String KERBEROS_AUTHENTICATION;
	public static String KERBEROS_REALM_NAME;
	public static String USER_NAME_PROMPT;
	public static String USER_PASSWORD_PROMPT;

	static {
		NLS.initializeMessages(BUNDLE_NAME, DialogsMessages.class);
	}

	private DialogsMessages() {
	}
}
