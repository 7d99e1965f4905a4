/*
 * Holds the localized texts used by the signature notification messages. The static block hands
 * this class to NLS, which fills each public static String field from the bundle key of the same
 * name. Renaming a field therefore also requires renaming its key in the bundle.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.message.signature.internal;

import org.eclipse.osgi.util.NLS;

public class WSSEMSG extends NLS {

	static {
		// Naming the bundle after the fully qualified class name makes NLS look for a properties
		// file called WSSEMSG in this package.
		String bundleName = WSSEMSG.class.getName();
		NLS.initializeMessages(bundleName, WSSEMSG.class);
	}

	public static String SIGNATURE_NO_KEYSTORE_CONFIGURATION;
	public static String SIGNATURE_EXCEPTION;
	public static String SIGNATURE_ALGO_NOT_RSA_KEY;
	public static String SIGNATURE_ALGO_NOT_DSA_KEY;
	public static String SIGNATURE_ALGO_NOT_HMAC_KEY;
	public static String SIGNATURE_ALGO_WITH_USERNAMETOKEN;
	public static String SIGNATURE_ALGO_WITH_ENCRYPTEDKEY;
	public static String SIGNATURE_ALGO_WITH_EMPTY_STORE;
	public static String SIGNATURE_ALGO_WITH_HMAC_SHA1;
	public static String SIGNATURE_ALGO_WITH_ENCRYPTEDKEY_NO_KEY;
	public static String SIGNATURE_ALGO_NOT_CORRECT_STORE_PASSWORD;
	public static String SAML_SIGNATURE_ALGO_WITH_EMPTY_STORE;
	public static String SAML_SIGNATURE_ALGO_NOT_CORRECT_STORE_PASSWORD;
}
