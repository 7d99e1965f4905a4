/*
 * Holds localized UI strings for the provider classes: the static block has NLS fill each public
 * static String field from the resource bundle named after this class's fully qualified name when
 * the class loads.
 */
package com.ibm.rational.ttt.ustc.ui.providers;

import org.eclipse.osgi.util.NLS;

public class PROVMSG extends NLS {
    private static final String	BUNDLE_NAME	= PROVMSG.class.getName();

    public static String		SCLP_WADLPOINT;
    public static String		SCLP_WSDL;
    public static String		SCLP_URL;
    public static String		SCLP_ENDPOINT;

    public static String		WLD_IMPORTING_WAIT;
    public static String		WLD_ERROR_LOADING;
    public static String		WLD_ERROR_LOADING_TITLE;

    public static String		WADL_IMPORTING_WAIT;
    public static String		WADL_ERROR_LOADING;
    public static String		WADL_ERROR_LOADING_TITLE;

    static {
	NLS.initializeMessages(BUNDLE_NAME, PROVMSG.class);
    }
}
