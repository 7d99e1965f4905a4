/*
 * Holds the localized strings of the web service test generation wizard. The static block runs
 * NLS.initializeMessages, which fills each public static String field from the entry of the same
 * name in the properties resource named by BUNDLE_NAME. ListSelector reads ADD_BUTTON_LABEL and
 * REM_BUTTON_LABEL from here.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen.wizard;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

    private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.recorder.ws.testgen.wizard.WSTESTGENMSG";

    private Messages() {
        // Do not instantiate
    }

    public static String WSDL_XSD_WIZARD_PAGE_TITLE;

    public static String WSDL_XSD_WIZARD_PAGE_DESC;

    public static String WSDL_LIST_LABEL;

    public static String XSD_LIST_LABEL;

    public static String ADD_BUTTON_LABEL;

    public static String REM_BUTTON_LABEL;

    public static String WSDL_XSD_PAGE_ADVANCED;

    public static String WSDL_XSD_PAGE_ADVANCED_WITH_FEATURES;

    public static String TRUSTORE_PATH;

    public static String TRUSTORE_PASS;

    public static String TRUSTORE_BROWSE_WSP_BUTTON;

    public static String TRUSTORE_BROWSEDIALOG_TITLE;

    public static String TRUSTORE_BROWSEDIALOG_DESC;
    
    public static String DO_NOT_GENERATE_BINARY_CALLS;
    
    public static String GENERATE_AUTH_FAILURE;

    public static String FILTER_STATUS_CODE;
    
    public static String FILTER_NOT_MATCHING_STATUS_CODE;
    
    public static String OVERRIDE_DEFAULT_FILTER;

    public static String RESOURCE_EXISTS;

    static {
        // Field names must match the bundle keys exactly, since NLS assigns values to fields by
        // name when the class is loaded.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
}
