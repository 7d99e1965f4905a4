/*
 * Holds the localized labels for the navigator view actions, and NLS fills each public static
 * String field from the properties bundle named by BUNDLE_NAME when the class loads.
 */
package com.ibm.rational.test.lt.navigator.internal.action.provider;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.navigator.internal.action.provider.messages"; //$NON-NLS-1$
    public static String NAP_NEW;
	public static String VIEW_FILTERS;
	public static String VIEW_LOGICAL;
	public static String VIEW_LOGICAL_VIEW;
	public static String VIEW_MODE;
	public static String VIEW_RESET_NOTIFICATIONS;
	public static String VIEW_RESOURCE;
	public static String VIEW_RESOURCE_VIEW;
	public static String VIEW_SHOW_FILE_EXTENSIONS;
	public static String VIEW_SHOW_MISSING_RESOURCES;
	public static String VIEW_SORT_BY;
	public static String VIEW_SORT_DATE;
	public static String VIEW_SORT_NAME;
	public static String VIEW_SORT_TYPE;
    
    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private so the class is never instantiated; only its static fields are used.
     */
    private Messages() {
    }
}
