package com.ibm.rational.test.lt.models.behavior.http.util;

//
// This class declares the prefix used for each type of element
// exposed by an HTTP request.
// It also declares the name of each data element
// and some quick-convenience composed names.
//
public interface IHTTPConstants {
	// -------------------------------------------------------------
	// Element ID's
	// -------------------------------------------------------------
	public static final int ID_UNKNOWN					= 0;		// unknown
	public static final int ID_REQUEST					= 1;		// request
	public static final int ID_RESPONSE					= 2;
	public static final int ID_BASIC_AUTH				= 4;
	/**
	 * 16 | 1 = 17 and 16 | 2 = 18, so the request- and response-header IDs equal the header ID
	 * combined with ID_REQUEST or ID_RESPONSE.
	 */
	public static final int ID_HEADER					= 16;		// generic header
	/**
	 * 4 | 0x0100 = 0x0104 (260). Bit 0x0100 separates it from ID_BASIC_AUTH, and masking with 0xFF
	 * gives back 4.
	 */
	public static final int ID_PROXY_BASIC_AUTH			= ID_BASIC_AUTH | 0x0100;
	public static final int ID_REQ_HEADER				= 17;		// request header
	public static final int ID_RESP_HEADER				= 18;		// response header
	
	// -------------------------------------------------------------
	// Prefixes ans special names
	// -------------------------------------------------------------
	// prefixes:
	public static final String REQ_PREFIX		= "req_";		// request
	public static final String RSP_PREFIX		= "resp_";		// response
	public static final String BASAUTH_PREFIX	= "bauth_";		// basic authentication
	public static final String BA_PROXY_PREFIX	= "proxy_ba_";	// basic proxy authentication
	public static final String HDR_PREFIX		= "hdr_";		// header fields
	public static final String NTLM_PREFIX		= "ntlm_";		// NTLM authentication
	public static final String SC_PREFIX		= "sc_";		// server connection
	/**
	 * "req_hdr_" starts with REQ_PREFIX, so a test for names starting with "req_" also matches
	 * request header names.
	 */
	public static final String REQ_HDR_PREFIX	= "req_hdr_";	// request header fields
	/**
	 * Likewise "resp_hdr_" starts with RSP_PREFIX "resp_".
	 */
	public static final String RSP_HDR_PREFIX	= "resp_hdr_";	// response header fields
	
	// data names
	// server connection
	public static final String REQ_HOST			= SC_PREFIX + "host";
	public static final String REQ_PORT			= SC_PREFIX + "port";
	
	// request
	public static final String REQ_CONTENT		= REQ_PREFIX + "content";
	public static final String REQ_METHOD		= REQ_PREFIX + "method";
	public static final String REQ_URI			= REQ_PREFIX + "uri";
	public static final String REQ_VERSION		= REQ_PREFIX + "version";
	public static final String REQ_THINK_TIME	= REQ_PREFIX + "think_time";

	// compare (alternate names to request)
	public static final String CMP_HOST			= SC_PREFIX + "host";
	public static final String CMP_PORT			= SC_PREFIX + "port";
	public static final String CMP_CONTENT		= REQ_PREFIX + "content";
	public static final String CMP_METHOD		= REQ_PREFIX + "method";
	public static final String CMP_URI			= REQ_PREFIX + "uri";
	public static final String CMP_VERSION		= REQ_PREFIX + "version";
	public static final String CMP_THINK_TIME	= REQ_PREFIX + "think_time";

	// response
	public static final String RSP_CONT			= RSP_PREFIX + "content";
	public static final String RSP_STATUS 		= RSP_PREFIX + "status";
	public static final String RSP_VALUE  		= RSP_PREFIX + "value";
	public static final String RSP_TYPE  		= RSP_PREFIX + "type";
	
	// Basic Auth (server or proxy)
	public static final String BAUTH_USER_ID	= BASAUTH_PREFIX + "user_id";
	public static final String BAUTH_PSW		= BASAUTH_PREFIX + "passwd";
	public static final String PROXY_BA_USER_ID	= BA_PROXY_PREFIX + "user_id";
	public static final String PROXY_BA_PSW		= BA_PROXY_PREFIX + "passwd";
	
	// Headers
	public static final String REQ_HEADERS		= REQ_PREFIX + "hdr_headers";
	/**
	 * Likewise "resp_hdr_headers" starts with RSP_HDR_PREFIX.
	 */
	public static final String RSP_HEADERS		= RSP_PREFIX + "hdr_headers";
	
	// NTLM authentication
	public static final String NTLM_NEG_PREFIX	= NTLM_PREFIX + "nego_";
	public static final String NTLM_AUTH_PREFIX	= NTLM_PREFIX + "auth_";
	// negotiate components
	public static final String NTLM_DOMAIN_NEG	= NTLM_PREFIX + "nego_domain";
	public static final String NTLM_HOST_NEG	= NTLM_PREFIX + "nego_host";
	// authentication components
	public static final String NTLM_DOMAIN_AUTH	= NTLM_PREFIX + "auth_domain";
	public static final String NTLM_HOST_AUTH	= NTLM_PREFIX + "auth_host";
	// pwd related data
	public static final String NTLM_PSW			= NTLM_PREFIX + "psw";
	public static final String NTLM_UNAME		= NTLM_PREFIX + "uname";


	// ----------------------------------
	// composed stuff for quick access
	// -----------------------------------
	public static final String RSP_HDR_COOKIE		= RSP_HDR_PREFIX + "cookie";
	public static final String RSP_HDR_LOCATION		= RSP_HDR_PREFIX + "location";
	public static final String REQ_HDR_REFERER		= REQ_HDR_PREFIX + "referer";
	public static final String REQ_HDR_HOST			= REQ_HDR_PREFIX + "host";
	
	/**
	 * No prefix, so this name matches none of the prefix groups above.
	 */
	public static final String REFERER_URI			= "referer_uri";

}
