/*
 * Holds translated message texts as public static String fields that Eclipse's NLS fills once,
 * when the class is first initialized; callers read the fields directly, with no lookup method.
 */
package com.ibm.rational.test.lt.models.wscore.transport.impl;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of com.ibm.rational.test.lt.models.wscore.transport.impl, from the bundle named after this class.
 */
public class WSRESCOREMSG extends NLS {

	static {
		// NLS sets each field below from the bundle key of the same name; a field with no key gets
		// a text reporting the missing message instead of staying null.
		NLS.initializeMessages(WSRESCOREMSG.class.getName(), WSRESCOREMSG.class);
	}

	public static String SOCE_HEADERS_1_1_SECURITY;
	public static String SOCE_HEADERS_1_2_SECURITY;
	public static String SOCE_HEADERS_SECURITY;
	public static String SOCE_SA_CUSTOM_SECURITY;
	public static String SOCE_SA_SAML_ASSERTION;
	public static String SOCE_SA_TIME_STAMP;
	public static String SOCE_SA_USER_NAME_TOKEN;
	public static String SOCE_SA_WS_ADDRESSING;
	public static String SOCE_SA_XML_ENCRYPTION;
	public static String SOCE_SA_XML_SIGNATURE;
	public static String WSEK_ALGORITHM_NAME;
	public static String WSPOLICY_ALGORITHM_NAME;
}
