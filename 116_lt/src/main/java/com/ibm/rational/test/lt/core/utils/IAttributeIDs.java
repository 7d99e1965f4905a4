package com.ibm.rational.test.lt.core.utils;

/**
 * Named Constants for Attributes XML Prefix and Id
 * 
 * These are constants used by http automation to programmatically
 * check the existance of all legal url's in the attributes.xml file corresponding to a
 * given key value.
 */
public interface IAttributeIDs {
	
	// These are public static attribute IDs used to validate request and response url's
	// If you make any changes to these ID's, make sure they align with the id's
	// found in com.ibm.rational.test.lt.eclipse.RPTResources.uiPlugin/rpttesteditor/attributes.xml file
	
	public static final int ID_UNKNOWN = 0;
	/**
	 * Each of 1, 2, 4, 8 and 16 is a single bit. 17 is 16 + 1 and 18 is 16 + 2, so ID_REQ_HEADER
	 * and ID_RESP_HEADER also test true for the ID_HEADER bit and for ID_REQUEST or ID_RESPONSE.
	 */
	public static final int ID_REQUEST = 1;
	public static final int ID_RESPONSE = 2;
	public static final int ID_BASIC_AUTH = 4;
	public static final int ID_PAGE = 8;
	public static final int ID_HEADER = 16;  // For general, external use only
	public static final int ID_REQ_HEADER = 17; // For request use only
	public static final int ID_RESP_HEADER = 18; // For response use only


	

	// These are in here for IEditorMessageHandler identification purposes.
	// If problems are found, the real values are kept in the attributes.xml file.
	// So if they can't be found, refer to the xml file in the...
	//
	// "com.ibm.rational.test.lt.eclipse.RPTResources.uiPlugin/rpttesteditor/attributes.xml"
	// file for values, comments and attribute SetId.

	// IEditorMessageHandler manages both "req_" and "resp_" prefixes to search for incorrect attribute
	// values in the RPTTEST Editor UI minimizing hardwiring, hence the underscore.
	public static final String REQ_PREFIX = "req_";
	/**
	 * The constant names use RSP, but the value is "resp_", and the response keys below must start
	 * with it.
	 */
	public static final String RSP_PREFIX = "resp_";
	public static final String BASAUTH_PREFIX = "bauth_";
	public static final String PAGE_PREFIX = "page_";
	public static final String HDR_PREFIX = "hdr_";
	/**
	 * "req_hdr_" also starts with REQ_PREFIX, and "resp_hdr_" with RSP_PREFIX. A prefix test must
	 * try the header prefixes first, or header attributes will be taken for request or response
	 * ones.
	 */
	public static final String REQ_HDR_PREFIX = "req_hdr_";
	public static final String RSP_HDR_PREFIX = "resp_hdr_";


	
	// "req_" Class Level Attributes
	// The host name extracted from the Path URL on a request.
	public static final String REQ_HOST = "req_host"; 
	// The port number extracted from the Path URL on a request.
	public static final String REQ_PORT = "req_port";
	// The content variable set during the Add Substitution call.
	public static final String REQ_CONTENT = "req_content";
	// The method variable set at the start to a request.
	public static final String REQ_METHOD = "req_method";
	// The URI extracted from the Path URL on a request.
	public static final String REQ_URI = "req_uri";
	// The HTTP protocol version variable set at the start of a request.
	public static final String REQ_VERSION = "req_version"; // {1.0 or 1.1}
	// The think time variable of a request.
	public static final String REQ_THINK_TIME = "req_think_time";
	
	// "resp_" Class Level Attributes
	// The content variable set during a Add Substitution call.
	public static final String RSP_CONT = "resp_content";
	// The status variable set when http response code is received.
	public static final String RSP_STATUS = "resp_status";
	// The value of the javascript substitution read from caught element.
	public static final String RSP_VALUE = "resp_value";
	// The type of the response.
	public static final String RSP_TYPE = "resp_type";

	// "bauth_" (Basic Authentication Level) Attributes
	public static final String BAUTH_USER_ID = "bauth_user_id"; 
	public static final String BAUTH_PSW = "bauth_passwd";
	public static final String BAUTH_REALM = "bauth_realm";

	// "page_" (Page Level) Attributes
	// Attributes specified under the Page nodes.
	public static final String PAGE_TITLE = "page_title";

	// Header & Request & Response Header Prefixed Attributes
	public static final String REQ_HEADERS = "req_hdr_headers";
	/**
	 * Header keys carry the header prefixes, e.g. "resp_hdr_headers", so they also start with
	 * "resp_".
	 */
	public static final String RSP_HEADERS = "resp_hdr_headers";
	public static final String RSP_HDR_COOKIE = "resp_hdr_cookie";
	public static final String RSP_HDR_LOCATION = "resp_hdr_location";
	public static final String REQ_HDR_REFERER = "req_hdr_referer";
	public static final String REQ_HDR_HOST = "req_hdr_host";
	// The referer uri value taken from page uri (no http://, no query string, no fragment)
	public static final String REFERER_URI = "referer_uri";
	

}
