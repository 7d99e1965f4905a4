/*
 * Holds localized UI strings: the static initializer has NLS fill each public static String field
 * from the IPRFMSG properties bundle, matching keys to field names. The fields are therefore set
 * as soon as the class loads.
 */
package com.ibm.rational.ttt.common.ui.prefs;

import org.eclipse.osgi.util.NLS;

public class IPRFMSG extends NLS{
	public static String XSDCP_CATALOG_LIST;
	public static String XSDCP_ADD;
	public static String XSDCP_ADDXSD;
	public static String XSDCP_ADDWSDL;
	public static String XSDCP_ADD_EXTERNAL;
	
	public static String XSDCP_LOCATION;
	public static String XSDCP_OPEN;
	public static String XSDCP_REMOVE;
	public static String XSDCP_UP;
	public static String XSDCP_DOWN;
	public static String XSDCP_TARGET_NAMESPACE;
	
	public static String XSDCP_XML_SCHEMAS;

	public static String XSDCP_ANONYMOUS_NS;
	public static String XSDCP_UNREADABLE_CATALOG;
	
	public static String XSDCP_TARGET_NAMESPACE_ALREADY_EXISTS_MSG;


	static{
    	// initialize resource bundle
		final String bundleName = "com.ibm.rational.ttt.common.ui.prefs.IPRFMSG"; //$NON-NLS-1$

		// Kept in the static block so loading the class populates every field before any is read.
		NLS.initializeMessages(bundleName, IPRFMSG.class);
	}

}
