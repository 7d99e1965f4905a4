/*
 * Holds the localized strings of the security wizards as public static fields. The static block
 * has Eclipse NLS fill each field from the properties bundle named by BUNDLE_NAME, matching keys
 * to field names, so renaming a field needs the same change in the bundle. The private constructor
 * keeps the class from being instantiated.
 */
package com.ibm.rational.ttt.common.ui.wizards.security;

import org.eclipse.osgi.util.NLS;

public class SecurityMessages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.ttt.common.ui.wizards.security.SecurityMessages"; //$NON-NLS-1$

	/**
	 * Fields are assigned when the class is initialised; a key missing from the bundle leaves its
	 * field with an NLS missing-message text rather than null.
	 */
	public static String SecurityPastedWizard_TITLE;
	
	public static String InputMessage_TITLE;
	public static String InputMessage_DESCRIPTION;
	public static String InputMessage_MESSAGE_LABEL;
	public static String InputMessage_RESULT_TITLE;
	public static String InputMessage_RESULT_DESCRIPTION;
	public static String InputMessage_RESULT_LABEL;

	public static String EMPTY;
	public static String HTML_GLOBAL_PRESENTATION;	
	public static String HTML_NO_USEFULL_INFORMATION_DISCOVERED;	
	public static String HTML_ANALYZE_PRESENTATION;	
	public static String HTML_ANALYZE_PRESENTATION_ITEM;	
	public static String HTML_ANALYZE_DETAILLED_TIME_STAMP_COMMENT;	
	public static String HTML_ANALYZE_DETAILLED_SIGNATURE;	
	public static String HTML_ANALYZE_DETAILLED_SIGNATURE_COMMENT;
	public static String HTML_ANALYZE_DETAILLED_SAML_SIGNATURE;	
	public static String HTML_ANALYZE_DETAILLED_SAML_SIGNATURE_COMMENT;
	public static String HTML_SAML_ALL_ASSERTION_PRESENTATION;	
	public static String HTML_SAML_AUTHZ_ASSERTION_PRESENTATION;	
	public static String HTML_ANALYZE_DETAILLED_USERNAMETOKEN;	
	public static String HTML_ANALYZE_DETAILLED_ENCRYPTION;	
	public static String HTML_ANALYZE_DETAILLED_ENCRYPTION_COMMENT;	
	public static String HTML_ANALYZE_DETAILLED_ENCRYPTION_WITH_DIGEST_COMMENT;	
	public static String HTML_WHATS_NEXT;	

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, SecurityMessages.class);
	}

	private SecurityMessages() {
	}
}
