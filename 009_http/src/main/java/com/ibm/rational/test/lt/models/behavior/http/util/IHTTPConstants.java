package com.ibm.rational.test.lt.models.behavior.http.util;

import com.ibm.rational.test.lt.models.behavior.data.util.ILTConstants;

/**
 * <!-- begin-user-doc -->
 * Constants used with HTTP block elements
 * <!-- end-user-doc -->
 */
public interface IHTTPConstants extends ILTConstants {
	/* **********************
	* Element Types          */
	public static final int ID_UNKNOWN = 0;

	/**
	 * ID_UNKNOWN takes 0, so real element types start at 1. The base values 1, 2, 4 and 16 are
	 * distinct powers of two.
	 */
	public static final int ID_REQUEST = 1;

	public static final int ID_RESPONSE = 2;

	public static final int ID_BASIC_AUTH = 4;

	public static final int ID_HEADER = 16;
	
	/**
	 * 260 is 256 plus ID_BASIC_AUTH (4). It must stay distinct from 4 so that proxy and server
	 * basic authentication keep separate type IDs.
	 */
	public static final int ID_PROXY_BASIC_AUTH = 260;

	/**
	 * 17 equals ID_HEADER (16) plus ID_REQUEST (1). If either base value changes, this value must
	 * change with it.
	 */
	public static final int ID_REQ_HEADER = 17;

	/**
	 * 18 equals ID_HEADER (16) plus ID_RESPONSE (2), following the same pattern as ID_REQ_HEADER.
	 */
	public static final int ID_RESP_HEADER = 18;
	
	/** 
	 * Version components of the remove-asciify change.
	 */
	public static final int CHANGEREMOVEASCIIFY_MAJOR = 7;
	/**
	 * The four version components read together as 7.0.1.0. Change them as a set.
	 */
	public static final int CHANGEREMOVEASCIIFY_MINOR = 0;
	public static final int CHANGEREMOVEASCIIFY_REVISION = 1;
	public static final int CHANGEREMOVEASCIIFY_DELTA = 0;
	
	/**
	 * Prefix for fields of HTTPRequest
	 */
	public static final String REQ_PREFIX = "req_"; //$NON-NLS-1$

	/**
	 * Prefix for fields of HTTPResponse
	 */
	public static final String RSP_PREFIX = "resp_"; //$NON-NLS-1$

	/**
	 * Prefix for fields of BasicAuthentication
	 */
	public static final String BASAUTH_PREFIX = "bauth_"; //$NON-NLS-1$
	
	/**
	 * Prefix for fields of BasicProxyAuthentication
	 */
	public static final String BA_PROXY_PREFIX = "proxy_ba_"; //$NON-NLS-1$

	/**
	 * Prefix for fields of HTTPHeader
	 */
	public static final String HDR_PREFIX = "hdr_"; //$NON-NLS-1$
	
	/**
	 * Prefix for header names of HTTPHeader
	 */
	public static final String HDR_NAME_PREFIX = "nhdr_"; //$NON-NLS-1$

	/**
	 * Prefix for fields of NTLM authentication
	 */
	public static final String NTLM_PREFIX = "ntlm_"; //$NON-NLS-1$	
	
	/**
	 * Prefix for fields of NTLM proxy authentication
	 */
	public static final String NTLM_PXY_PREFIX = "proxy_ntlm_"; //$NON-NLS-1$	

	/**
	 * Prefix for fields of ServerConnection
	 */
	public static final String SC_PREFIX = "sc_"; //$NON-NLS-1$

	/**
	 * Prefix for fields of HTTPRequestHeader
	 */
	public static final String REQ_HDR_PREFIX = REQ_PREFIX + HDR_PREFIX; // "req_hdr_"; //$NON-NLS-1$

	/**
	 * Prefix for fields of HTTPResponseHeader
	 */
	public static final String RSP_HDR_PREFIX = RSP_PREFIX + HDR_PREFIX; // "resp_hdr_"; //$NON-NLS-1$

	/**
	 * Prefix for header names of HTTPRequestHeader
	 */
	public static final String REQ_HDR_NAME_PREFIX = REQ_PREFIX + HDR_NAME_PREFIX; // "req_nhdr_"; //$NON-NLS-1$
    
	/**
	 * Prefix for header names of HTTPResponseHeader
	 */
	public static final String RSP_HDR_NAME_PREFIX = RSP_PREFIX + HDR_NAME_PREFIX; // "resp_nhdr_"; //$NON-NLS-1$
	
	/* **********************
	 * For HTTPRequest
     */
	/**
	 * Field name for req host
	 */
	public static final String REQ_HOST = SC_PREFIX + "host"; // "sc_host"; //$NON-NLS-1$

	/**
	 * Field name for req port
	 */
	public static final String REQ_PORT = SC_PREFIX + "port"; // "sc_port"; //$NON-NLS-1$

	/**
	 * Field name for the req content
	 */
	public static final String REQ_CONTENT = REQ_PREFIX + "content"; // "req_content"; //$NON-NLS-1$

	/**
	 * Field name for the requested HTTP method
	 */
	public static final String REQ_METHOD = REQ_PREFIX + "method"; // "req_method"; //$NON-NLS-1$

	/**
	 * Field name for the URI
	 */
	public static final String REQ_URI = REQ_PREFIX + "uri"; // "req_uri"; //$NON-NLS-1$

	/**
	 * Field name for the req version
	 */
	public static final String REQ_VERSION = REQ_PREFIX + "version"; // "req_version"; //$NON-NLS-1$
 
	/**
	 * Field name for the think time
	 */
	public static final String REQ_THINK_TIME = REQ_PREFIX + "think_time"; // "req_think_time"; //$NON-NLS-1$

	/**
     * Prefix for proxy fields in HTTPRequest
     */
    public static final String REQ_SC_PROXY_PREFIX = REQ_PREFIX + SC_PREFIX; // "req_sc_"; //$NON-NLS-1$

    /**
     * The proxy host in HTTPRequest record
     */
    public static final String REQ_SC_PROXY_HOST = REQ_PREFIX + SC_PREFIX + "host"; // "req_sc_host"; //$NON-NLS-1$

    /**
     * The proxy port in HTTPRequest record
     */
    public static final String REQ_SC_PROXY_PORT = REQ_PREFIX + SC_PREFIX + "port"; // "req_sc_port"; //$NON-NLS-1$
		
	/* **********************
	 * For comparison block
     */
	public static final String CMP_HOST = SC_PREFIX + "host"; // "sc_host"; //$NON-NLS-1$

	/**
	 * Each CMP_ key must keep the same value as its REQ_ counterpart. Host and port are "sc_" keys
	 * here, just as REQ_HOST and REQ_PORT are, not "req_" keys.
	 */
	public static final String CMP_PORT = SC_PREFIX + "port"; // "sc_port"; //$NON-NLS-1$
	
	public static final String CMP_CONTENT = REQ_PREFIX + "content"; // "req_content"; //$NON-NLS-1$

	public static final String CMP_METHOD = REQ_PREFIX + "method"; // "req_method"; //$NON-NLS-1$

	public static final String CMP_URI = REQ_PREFIX + "uri"; // "req_uri"; //$NON-NLS-1$

	public static final String CMP_VERSION = REQ_PREFIX + "version"; // "req_version"; //$NON-NLS-1$
	
	public static final String CMP_THINK_TIME = REQ_PREFIX + "think_time"; // "req_think_time";
	
	/* **********************
	 * CORRELATION data:
	 */

	/**
	 * Field name for the response content
	 */
	public static final String RSP_CONT = RSP_PREFIX + "content"; // "resp_content"; //$NON-NLS-1$

	/**
	 * Field name for the response status
	 */
	public static final String RSP_STATUS = RSP_PREFIX + "status"; // "resp_status"; //$NON-NLS-1$

	/**
	 * Field name for the response value
	 */
	public static final String RSP_VALUE = RSP_PREFIX + "value"; // "resp_value"; //$NON-NLS-1$

	/**
	 * Field name for the response type
	 */
	public static final String RSP_TYPE = RSP_PREFIX + "type"; // "resp_type"; //$NON-NLS-1$

	///////////////////////////////////////////////////////////////////////////////////
	// Add other object fields data IDs
	///////////////////////////////////////////////////////////////////////////////////

	/**
	 * Field name for the user ID
	 */
	public static final String BAUTH_USER_ID = BASAUTH_PREFIX + "user_id"; // "bauth_user_id"; //$NON-NLS-1$

	/**
	 * Field name for the user password
	 */
	public static final String BAUTH_PSW = BASAUTH_PREFIX + "passwd"; // "bauth_passwd"; //$NON-NLS-1$

	/**
	 * Field name for the proxy user ID
	 */
	public static final String PROXY_BA_USER_ID = BA_PROXY_PREFIX + "user_id"; // "proxy_ba_user_id"; //$NON-NLS-1$

	/**
	 * Field name for the proxy user password
	 */
	public static final String PROXY_BA_PSW = BA_PROXY_PREFIX + "passwd"; // "proxy_ba_passwd"; //$NON-NLS-1$

	/**
	 * Field name for the pseudoheader for request
	 */
	public static final String REQ_HEADERS = REQ_HDR_PREFIX + "headers"; // "req_hdr_headers"; //$NON-NLS-1$

	/**
	 * Field name for the pseudoheader for response
	 */
	public static final String RSP_HEADERS = RSP_HDR_PREFIX + "headers"; // "resp_hdr_headers"; //$NON-NLS-1$

	// NTLM
	
	/**
	 * Prefix for NTLM negotiation fields
	 */
	public static final String NTLM_NEG_PREFIX = NTLM_PREFIX + "nego_"; // "ntlm_nego_";	
	
	/**
	 * Prefix for NTLM authentication fields
	 */
	public static final String NTLM_AUTH_PREFIX = NTLM_PREFIX + "auth_"; // "ntlm_auth_"; //$NON-NLS-1$
	
	/**
	 * Prefix for proxy NTLM negotiation fields
	 */
	public static final String NTLM_PXY_NEG_PREFIX = NTLM_PXY_PREFIX + "nego_"; // "proxy_ntlm_nego_"; //$NON-NLS-1$
	
	/**
	 * Prefix for proxy NTLM authentication fields
	 */
	public static final String NTLM_PXY_AUTH_PREFIX = NTLM_PXY_PREFIX + "auth_"; // "proxy_ntlm_auth_"; //$NON-NLS-1$

	/**
	 * Field name for the negotiation Domain
	 */
	public static final String NTLM_DOMAIN_NEG = NTLM_NEG_PREFIX + "domain"; // "ntlm_nego_domain"; //$NON-NLS-1$

	/**
	 * Field name for the negotiation Workstation
	 */
	public static final String NTLM_HOST_NEG = NTLM_NEG_PREFIX + "host"; // "ntlm_nego_host"; //$NON-NLS-1$

	/**
	 * Field name for the authentication Domain
	 */
	public static final String NTLM_DOMAIN_AUTH = NTLM_AUTH_PREFIX + "domain"; // "ntlm_auth_domain"; //$NON-NLS-1$

	/**
	 * Field name for the authentication Workstation
	 */
	public static final String NTLM_HOST_AUTH = NTLM_AUTH_PREFIX + "host"; // "ntlm_auth_host"; //$NON-NLS-1$

	/**
	 * Field name for the Password
	 */
	public static final String NTLM_PSW = NTLM_PREFIX + "psw"; // "ntlm_psw"; //$NON-NLS-1$

	/**
	 * Field name for the User name
	 */
	public static final String NTLM_UNAME = NTLM_PREFIX + "uname"; // "ntlm_uname"; //$NON-NLS-1$

	/**
	 * Field name for the proxy negotiation Domain
	 */
	public static final String PROXY_NTLM_DOMAIN_NEG = NTLM_PXY_NEG_PREFIX + "domain"; // "proxy_ntlm_nego_domain"; //$NON-NLS-1$

	/**
	 * Field name for the proxy negotiation Workstation
	 */
	public static final String PROXY_NTLM_HOST_NEG = NTLM_PXY_NEG_PREFIX + "host"; // "proxy_ntlm_nego_host"; //$NON-NLS-1$

	/**
	 * Field name for the proxy authentication Domain
	 */
	public static final String PROXY_NTLM_DOMAIN_AUTH = NTLM_PXY_AUTH_PREFIX + "domain"; // "proxy_ntlm_auth_domain"; //$NON-NLS-1$

	/**
	 * Field name for the proxy authentication Workstation
	 */
	public static final String PROXY_NTLM_HOST_AUTH = NTLM_PXY_AUTH_PREFIX + "host"; // "proxy_ntlm_auth_host"; //$NON-NLS-1$

	/**
	 * Field name for the proxy Password
	 */
	public static final String PROXY_NTLM_PSW = NTLM_PXY_PREFIX + "psw"; // "proxy_ntlm_psw"; //$NON-NLS-1$

	/**
	 * Field name for the proxy User name
	 */
	public static final String PROXY_NTLM_UNAME = NTLM_PXY_PREFIX + "uname"; // "proxy_ntlm_uname"; //$NON-NLS-1$

	/**
	 * Field names for known response headers
	 */

	public static final String RSP_HDR_COOKIE = RSP_HDR_PREFIX + "cookie"; // "resp_hdr_cookie"; //$NON-NLS-1$

	/**
	 * Known response header keys are RSP_HDR_PREFIX plus the header name. "contentType" keeps its
	 * camel-case spelling, matching REQ_HDR_CONTENTTYPE.
	 */
	public static final String RSP_HDR_LOCATION = RSP_HDR_PREFIX + "location"; // "resp_hdr_location"; //$NON-NLS-1$
	public static final String RSP_HDR_CONTENTTYPE = RSP_HDR_PREFIX + "contentType"; // "resp_hdr_contentType"; //$NON-NLS-1$
	/**
	 * The suffix is a literal with capitals, spaces and parentheses. RSP_HDR_REFERER therefore
	 * becomes "resp_hdr_Referer-RPT-Generated (read-only)", which differs from the lower-case
	 * "req_hdr_referer" key.
	 */
	public static final String RSP_REFERER = "Referer-RPT-Generated (read-only)"; //$NON-NLS-1$
	public static final String RSP_HDR_REFERER = RSP_HDR_PREFIX + RSP_REFERER; //$NON-NLS-1$	

	/**
	 * Field names for other header data IDs
	 */
	public static final String REQ_HDR_REFERER = REQ_HDR_PREFIX + "referer"; // "req_hdr_referer"; //$NON-NLS-1$
	public static final String REQ_HDR_HOST = REQ_HDR_PREFIX + "host"; // "req_hdr_host"; //$NON-NLS-1$
	/**
	 * This mirrors the HTTP/2 ":authority" pseudo-header, which carries what Host carries in
	 * HTTP/1.1. The leading colon stays in the key, giving "req_hdr_:authority" next to
	 * "req_hdr_host".
	 */
	public static final String REQ_HDR_AUTHORITY = REQ_HDR_PREFIX + ":authority"; // "req_hdr_:authority"; //$NON-NLS-1$
	public static final String REQ_HDR_CONTENTTYPE = REQ_HDR_PREFIX + "contentType"; // "req_hdr_contentType"; //$NON-NLS-1$

	/**
	 * This key has no req_ or resp_ prefix, so it stands apart from the request and response field
	 * names.
	 */
	public static final String REFERER_URI = "referer_uri"; //$NON-NLS-1$

	public static final String ENTRUST_PREFIX = "entrust_"; // "entrust_";
	public static final String ENTRUST_CERT_NAME = ENTRUST_PREFIX + "cert"; // "entrust_cert";
	public static final String ENTRUST_PASSPHRASE_NAME = ENTRUST_PREFIX + "passphrase"; // "entrust_passphrase";
	public static final String ENTRUST_SERVER_NAME = ENTRUST_PREFIX + "server"; // "entrust_server";
	public static final String ENTRUST_SERVER_PORT_NAME = ENTRUST_PREFIX + "port"; // "entrust_port";
	public static final String ENTRUST_VERSION_NAME = ENTRUST_PREFIX + "version"; // "entrust_version";
	public static final String ENTRUST_USER_NAME = ENTRUST_PREFIX + "uname"; // "entrust_uname";
	public static final String ENTRUST_PASSWORD = ENTRUST_PREFIX + "psw"; // "entrust_psw";
	public static final String ENTRUST_PATH = ENTRUST_PREFIX + "path"; // "entrust_path";
	/**
	 * Line speed keys use dotted names rather than the underscore prefixes above. The desired and
	 * actual settings each have an upload and a download value.
	 */
	public static final String LINE_SPEED_ENABLED = "line.speed.enabled";
	public static final String LINE_SPEED_ACTUAL_TYPE = "line.speed.actual.type";
	public static final String LINE_SPEED_DESIRED_TYPE = "line.speed.desired.type";
	public static final String LINE_SPEED_DESIRED_UPLOAD_VALUE = "line.speed.desired.upload";
	public static final String LINE_SPEED_ACTUAL_UPLOAD_VALUE = "line.speed.actual.upload";
	/**
	 * The constant name does not match its key. Lookups go by the string "client.delay.scale", not
	 * by anything named slider.
	 */
	public static final String SLIDER_VALUE = "client.delay.scale";
	public static final String LINE_SPEED_DESIRED_DOWNLOAD_VALUE = "line.speed.desired.download";
	public static final String LINE_SPEED_ACTUAL_DOWNLOAD_VALUE = "line.speed.actual.download";
	
	/**
	 * Common extension data values
	 */
	public static final String RESPONSE_CACHE_SIZE = "responseCacheSize";
	public static final String PAGE_TITLE = "pageTitle";
	/**
	 * Extension data keys are camel-case with no prefix. "pageThink" and "req_think_time" are
	 * separate keys, and so are "pageTimeout" and "requestTimeout".
	 */
	public static final String PAGE_THINK_TIME = "pageThink";	
	public static final String PAGE_TIMEOUT = "pageTimeout";	
	public static final String REQ_TIMEOUT = "requestTimeout";	
}

// End of IHTTPConstants.java
