/*
 * Holds the localized texts for the HTTP editor blocks. The static initializer hands this class to
 * the Eclipse NLS mechanism, which fills each public static String field from the message bundle
 * whose entry key equals the field name. The fields must therefore stay public, static and
 * non-final, and each name must have a matching key in the bundle. The table blocks in this
 * package read CTE_NEW_COOKIE_NAME and HTE_NEW_HEADER_NAME as default names for new rows.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.http;

import org.eclipse.osgi.util.NLS;

public class HTTPMSG extends NLS {
	static {
		// The bundle base name is this class's fully qualified name, so the properties file must
		// sit beside the class in the same package with the same base name.
		String name = HTTPMSG.class.getName();
		// Runs once when the class is first loaded, so every field below is filled before any
		// block can read it.
		NLS.initializeMessages(name, HTTPMSG.class);
	}
	
	/**
	 * The loader binds values by field name alone, so grouping and order here carry no meaning;
	 * renaming a field means renaming its bundle key too.
	 */
	public static String HPE_HTTP_VERSION;
	public static String HPE_HTTP_HEADER;
	public static String HPE_HTTP_COOKIES;
	public static String HPE_HTTP_PARSE_REST;
	public static String HPE_HTTP_RESOURCE;
	public static String HPE_HTTP_PARAMETERS;
	public static String HPE_HTTP_SINGLE_ATTACHMENT;
	
	public static String HPE_HTTP_METHOD;
	public static String HPE_URL_LABEL;
	public static String HPE_HTTP2_URL_ERROR;
	public static String HPE_HTTP2_ALPN_ERROR;
	public static String HPE_HTTP2_JRE_ERROR;
	public static String HPE_COOKIE_VERSION_LABEL;
	public static String HPE_SOAP_ACTION_LABEL;
	public static String HPE_COOKIE_USE_COOKIE2_LABEL;
	public static String HPE_HTTP_REST_SEP;
	
	public static String CCB_GLOBAL_MESSAGE_PROPERTIES;
	public static String CTE_NEW_REST_PARAM_NAME;
	public static String CCB_HTTP_GLOBAL_REST_PARAM_LABEL;
	public static String CTE_NEW_COOKIE_NAME;
	public static String CCB_HTTP_GLOBAL_HEADER_LABEL;
	public static String HTE_NEW_HEADER_NAME;
	public static String CCB_HTTP_GLOBAL_COOKIES_LABEL;
	public static String HTTP_GLOBAL_NEW_PROPERTY;
	
	
	public static String CCB_HTTP2_TIMEOUTSLABEL;
	public static String CCB_HTTP2_CLIENT_LABEL;
	public static String CCB_HTTP2_LABEL;
	public static String CCB_HTTP2_ACTIVATE_LABEL;
	public static String CCB_HTTP2_ADVANCED_LABEL;
	public static String CCB_ISSNI_LABEL;
	public static String CCB_HTTP_KEEP_ALIVE;
	
	
	public static String CCB_HTTP_PROXY;
	public static String CCB_HTTP_PROXY_ADDRESS;
	public static String CCB_HTTP_PROXY_PORT;
	public static String CCB_HTTP_PROXY_AUTHENTIFICATION;
	public static String CCB_NTLM_PROXY_AUTHENTICATION;
	public static String CCB_HTTP_PROXY_USERNAME;
	public static String CCB_HTTP_PROXY_PASSWORD;
	
	public static String CCB_SERVER_AUTHENTICATION;
	public static String CCB_PROXY_AUTHENTICATION;
	public static String CCB_NO_AUTHENTICATION;
	public static String CCB_HTTP_AUTHENTIFICATION;
	public static String CCB_HTTP_USERNAME;
	public static String CCB_HTTP_PASSWORD;
	public static String CCB_NTLM;
	public static String CCB_KERBEROS;
	public static String CCB_CUSTOMCLASS;
	


	public static String KER_USER_ID;
	public static String KER_PASSWORD;
	public static String KER_REALM;
	public static String KER_CONFIG_FILE;
	public static String KER_EDIT_BUTTON;
	public static String KER_GENERATE_BUTTON;
	public static String KER_GENERATE_MSG;
}
