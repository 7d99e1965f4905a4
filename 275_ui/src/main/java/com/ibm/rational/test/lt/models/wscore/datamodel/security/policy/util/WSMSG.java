/*
 * Holds the policy messages as static strings that the class initializer fills from the bundle
 * named after the class, one key per field name.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.util, from the bundle named after this class.
 */
public class WSMSG extends NLS {

	static {
		NLS.initializeMessages(WSMSG.class.getName(), WSMSG.class);
	}

	public static String POLICY_WITH_AN_UNKNOWN_PROTECTION_TOKEN;
	public static String POLICY_REQUIRES_AN_ENCRYPTION_KEY;
	public static String POLICY_REQUIRES_A_SIGNATURE_KEY;
	public static String POLICY_WITH_SAML_TOKEN;
	/**
	 * PolicyValidator binds the key alias as {0} into this message and the three below.
	 */
	public static String POLICY_KEYSTORE_WITHOUT_PRIVATE_KEY;
	public static String POLICY_KEYSTORE_WITHOUT_ALIAS;
	public static String POLICY_KEYSTORE_WITHOUT_CERTIFICATE;
	public static String POLICY_KEYSTORE_CERTIFICATE_NOT_VALID;
}
