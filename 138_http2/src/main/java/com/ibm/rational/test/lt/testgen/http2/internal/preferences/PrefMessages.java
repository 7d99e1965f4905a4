/*
 * Holds the translated strings for the test generation preference UI. When the class is
 * initialized, NLS fills each public static String field from the properties bundle named by
 * BUNDLE_NAME, matching each field name to a key. The fields include labels, variants ending in
 * _ACCESS, unit texts, and error messages for invalid input.
 */
package com.ibm.rational.test.lt.testgen.http2.internal.preferences;

import org.eclipse.osgi.util.NLS;

public class PrefMessages extends NLS {

	/**
	 * NLS resolves this name to a properties file in this package, with locale-specific variants
	 * chosen by the current locale.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.testgen.http2.internal.preferences.PrefMessages"; //$NON-NLS-1$
	/**
	 * Each field name must match a bundle key exactly; a field without a key gets a
	 * missing-message placeholder, not null.
	 */
	public static String GENERATE_REQ_NAMES;
	public static String NAMEID_TEXT;
	public static String MIN_THINK_TIME_TEXT_ACCESS;
	public static String MIN_THINK_TIME_TEXT;
	public static String MAX_THINK_TIME_TEXT_ACCESS;
	public static String MAX_THINK_TIME_TEXT;
	public static String MAX_DELAY_TIME_TEXT_ACCESS;
	public static String MAX_DELAY_TIME_TEXT;
	public static String RESP_MAX_SIZE_TEXT_ACCESS;
	public static String RESP_MAX_SIZE_TEXT;
	public static String MS_TEXT;
	public static String KB_TEXT;
	public static String PROTOCOL_TEXT;
	public static String AUTO_TEXT;
	public static String ON_TEXT;
	public static String OFF_TEXT;
	public static String SIEBEL_TEXT;
	public static String MYSAP_TEXT;
	public static String XML_TEXT;
	public static String JAZZ_FOUND_SVCS_TEXT;
	public static String JAZZ_WEB_APPS_TEXT;
	public static String JSON_TEXT;
	public static String AUTO_CORR_HOST_TEXT;
	public static String DATA_CORR_RET_TEXT;
	public static String DATA_CORR_REFS_TEXT;
	public static String DATA_CORR_OTHER_EXT;
	public static String DATA_CREATE_EMPTY_SUBS;
	public static String EXEC_OPTM_TEXT;
	public static String ACCURACY_TEXT;
	public static String EFFI_TEXT;
	public static String URL_REWRITE_TEXT;
	public static String URL_ENCODE_TEXT;
	public static String DATA_CORR_TEXT;
	public static String VP_TEXT;
	public static String PROCESS_OPTIMIZATION_TEXT;
	public static String PREFER_IPS_FROM_RECORDING_TEXT;
	public static String DISABLE_PAGE_CACHE_EMULATION;
	public static String SKIP_AUTHENTICATION_FAILURES;
	public static String AUTO_VP_TEXT;
	public static String HTML_PAGE_TITLE_TEXT;
	public static String HTML_PAGE_TITLE_TEXT_ACCESS;
	public static String PERCENT_SIGN;
	public static String RESP_TOL_TEXT_ACCESS;
	public static String HTTP_RESP_SIZE_TEXT_ACCESS;
	public static String HTTP_RESP_SIZE_TEXT;
	public static String RESP_TOL_TEXT;
	public static String HTTP_RET_TEXT_ACCESS;
	public static String HTTP_RET_TEXT;
	/**
	 * These keys carry a class-name prefix but are still matched by field name like the others.
	 */
	public static String HttpTestGenPreferencePage_EXACT;
	public static String HttpTestGenPreferencePage_RELAXED;
	public static String RESP_TOL_ERR;
	public static String RESP_MAX_SIZE_ERR;
	public static String MAX_DELAY_TIME_ERR;
	public static String MIN_THINK_TIME_ERR;
	public static String NTLM_V2;
	public static String NTLM_V2_OFF;
	public static String NTLM_V2_ON;
	public static String NTLM_V2_GUESS;
	public static String BREAKABLE_TESTGEN;	
	public static String FILTER_DOMAIN;
    public static String REMOVE_REQUEST_DELAYS_CONTRIBUTION;

	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, PrefMessages.class);
	}

	/**
	 * Only the static fields are used, so the class is never instantiated.
	 */
	private PrefMessages() {
	}
	
}
