/*
 * Holds shared numeric IDs and the string keys that name HTTP data items. Each key is built by
 * joining a short area prefix (request, response, basic auth, header, NTLM, server connection) to
 * a field name.
 */
package com.ibm.rational.test.lt.models.behavior.http.util;

public interface IHTTPConstants {
	/**
	 * Plain int values that callers compare against; changing one changes what matches.
	 */
	public static final int ID_UNKNOWN = 0;
	public static final int ID_REQUEST = 1;
	public static final int ID_RESPONSE = 2;
	public static final int ID_BASIC_AUTH = 4;
	public static final int ID_HEADER = 16;
	public static final int ID_REQ_HEADER = 17;
	public static final int ID_RESP_HEADER = 18;

	/**
	 * Each prefix ends in an underscore, so a joined key keeps a separator; for example, "req_"
	 * plus "method" gives "req_method".
	 */
	public static final String REQ_PREFIX = "req_"; //$NON-NLS-1$
	public static final String RSP_PREFIX = "resp_"; //$NON-NLS-1$
	public static final String BASAUTH_PREFIX = "bauth_"; //$NON-NLS-1$
	public static final String HDR_PREFIX = "hdr_"; //$NON-NLS-1$
	public static final String NTLM_PREFIX = "ntlm_"; //$NON-NLS-1$
	public static final String SC_PREFIX = "sc_"; //$NON-NLS-1$
	/**
	 * Prefixes compose: REQ_HDR_PREFIX is "req_" + "hdr_", giving "req_hdr_".
	 */
	public static final String REQ_HDR_PREFIX = REQ_PREFIX+HDR_PREFIX;
	public static final String RSP_HDR_PREFIX = RSP_PREFIX+HDR_PREFIX;

	// HTTP Request data
	public static final String REQ_HOST = SC_PREFIX+"host"; //$NON-NLS-1$
	/**
	 * Like REQ_HOST just above, REQ_PORT takes SC_PREFIX rather than REQ_PREFIX, so the two keys
	 * read "sc_host" and "sc_port".
	 */
	public static final String REQ_PORT = SC_PREFIX+"port"; //$NON-NLS-1$
	public static final String REQ_CONTENT = REQ_PREFIX+"content"; //$NON-NLS-1$
	public static final String REQ_METHOD = REQ_PREFIX+"method"; //$NON-NLS-1$
	public static final String REQ_URI = REQ_PREFIX+"uri"; //$NON-NLS-1$
	public static final String REQ_VERSION = REQ_PREFIX+"version"; //$NON-NLS-1$
	public static final String REQ_THINK_TIME = REQ_PREFIX+"think_time"; //$NON-NLS-1$
	/**
	 * Each CMP_ key builds the same string as its REQ_ counterpart; for example, CMP_HOST and
	 * REQ_HOST are both "sc_host", so either name finds the same entry.
	 */
	public static final String CMP_HOST = SC_PREFIX+"host"; //$NON-NLS-1$
	public static final String CMP_PORT = SC_PREFIX+"port"; //$NON-NLS-1$
	public static final String CMP_CONTENT= REQ_PREFIX+"content"; //$NON-NLS-1$
	public static final String CMP_METHOD = REQ_PREFIX+"method"; //$NON-NLS-1$
	public static final String CMP_URI = REQ_PREFIX+"uri"; //$NON-NLS-1$
	public static final String CMP_VERSION = REQ_PREFIX+"version"; //$NON-NLS-1$
	public static final String CMP_THINK_TIME = REQ_PREFIX+"think_time"; //$NON-NLS-1$

	// HTTP Response data
	public static final String RSP_CONT  = RSP_PREFIX+"content";	//$NON-NLS-1$
	public static final String RSP_STATUS = RSP_PREFIX+"status"; //$NON-NLS-1$
	public static final String RSP_VALUE = RSP_PREFIX+"value"; //$NON-NLS-1$
	public static final String RSP_TYPE = RSP_PREFIX+"type"; //$NON-NLS-1$

	// Basic Authentication data
	public static final String BAUTH_USER_ID  = BASAUTH_PREFIX+"user_id"; //$NON-NLS-1$
	public static final String BAUTH_PSW = BASAUTH_PREFIX+"passwd"; //$NON-NLS-1$
	public static final String BAUTH_REALM = BASAUTH_PREFIX+"realm";//$NON-NLS-1$
	// HTTP Headers data
	public static final String REQ_HEADERS  = REQ_PREFIX+"hdr_headers"; //$NON-NLS-1$
	/**
	 * Equal to RSP_HDR_PREFIX + "headers", which is "resp_hdr_headers"; REQ_HEADERS above likewise
	 * gives "req_hdr_headers".
	 */
	public static final String RSP_HEADERS  = RSP_PREFIX+"hdr_headers"; //$NON-NLS-1$
	// NTLM Authentication data
	public static final String NTLM_NEG_PREFIX = NTLM_PREFIX+"nego_"; //$NON-NLS-1$
	public static final String NTLM_AUTH_PREFIX = NTLM_PREFIX+"auth_"; //$NON-NLS-1$
	public static final String	NTLM_DOMAIN_NEG =NTLM_NEG_PREFIX+"domain"; //$NON-NLS-1$
	public static final String NTLM_HOST_NEG =NTLM_NEG_PREFIX+"host"; //$NON-NLS-1$
	public static final String	NTLM_DOMAIN_AUTH = NTLM_AUTH_PREFIX+"domain"; //$NON-NLS-1$
	public static final String NTLM_HOST_AUTH =NTLM_AUTH_PREFIX+"host"; //$NON-NLS-1$
	/**
	 * The password and user-name keys use only the base NTLM prefix, so they are not split into
	 * nego and auth forms.
	 */
	public static final String NTLM_PSW = NTLM_PREFIX+"psw"; //$NON-NLS-1$
	public static final String NTLM_UNAME = NTLM_PREFIX+"uname"; //$NON-NLS-1$
	

	/**
	 * Built from the combined header prefixes; for example, RSP_HDR_COOKIE is "resp_hdr_cookie"
	 * and REQ_HDR_HOST is "req_hdr_host".
	 */
	public static final String RSP_HDR_COOKIE = RSP_HDR_PREFIX+"cookie"; //$NON-NLS-1$
	public static final String RSP_HDR_LOCATION = RSP_HDR_PREFIX+"location"; //$NON-NLS-1$
	public static final String REQ_HDR_REFERER = REQ_HDR_PREFIX+"referer"; //$NON-NLS-1$
	public static final String REQ_HDR_HOST = REQ_HDR_PREFIX+"host"; //$NON-NLS-1$
	/**
	 * The only key here with no prefix; its value is the literal "referer_uri".
	 */
	public static final String REFERER_URI = "referer_uri"; //$NON-NLS-1$
	
	
}
