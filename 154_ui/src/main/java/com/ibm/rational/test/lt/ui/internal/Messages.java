/*
 * Holds localized UI strings: the static block has NLS fill each public static String field from
 * the properties bundle named by BUNDLE_NAME, matching field names to keys.
 */
package com.ibm.rational.test.lt.ui.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.ui.internal.messages"; //$NON-NLS-1$
    /**
     * Each field name must equal a key in the bundle, and the value is injected once when the
     * class is first loaded rather than looked up on each use.
     */
    public static String DFP_DESC;
    public static String DFP_HELP;
    
    public static String FILE_PAGE_FILE_ALREADY_EXISTS;
    public static String FILE_PAGE_FILE_ALREADY_EXISTS_IN_DIFF_CASE;
    public static String FILE_PAGE_FILE_NAME;
    public static String FILE_PAGE_NO_FILENAME;
    public static String FILE_PAGE_NO_FOLDER;
    public static String FILE_PAGE_CONTAINER_LABEL_TEXT;
    public static String FILE_PAGE_NEW_CONTAINER_TOOL_ITEM_TOOL_TIP;
    public static String FILE_PAGE_NEW_FOLDER_MENU_ITEM_TEXT;
    public static String FILE_PAGE_NO_PROJECT_ERROR_;
    public static String FILE_PAGE_INVALID_CONTAINER_ERROR_;
    public static String FILE_PAGE_NO_JAVA_PROJECT_;
    public static String FILE_PAGE_INVALID_CHARACTER_IN_NAME;
    public static String FILE_PAGE_INVALID_LOGICAL_NAME;
    public static String FileLocationSelectionWizardPage_INVALID_FILE_LENGTH;
    
    
    public static String PLUGIN_INTERROR;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so the class only serves as a holder of static fields.
	 */
	private Messages() {}

}
