/*
 * Holds the view's localized strings. NLS fills each public static String field from the message
 * bundle, matching the field name to the key.
 */
package com.ibm.rational.test.lt.navigator.internal.views;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String	BUNDLE_NAME	= "com.ibm.rational.test.lt.navigator.internal.views.messages"; //$NON-NLS-1$

	private Messages(){
	}

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    public static String TN_EXPLORING_PROJECT;
    public static String TN_CANCELING_UPGRADE;
    public static String TN_UPGRADE_PENDING;
    public static String TN_UPDATE_PENDING;
    public static String TN_UPGRADE_PENDING_TOOLTIP;
    public static String TN_UPGRADABLE_TOOLTIP;
    public static String TN_UPGRADABLE_LINK;
    public static String TN_FILTERED_CAT;
    public static String TN_FILTERED_CAT_TLTIP;
    public static String TN_MISSING_FILES_LINK;
    public static String TN_MISSING_FILES_TOOLTIP;
    public static String TN_MISSING_FILES_GUIDE;
}
