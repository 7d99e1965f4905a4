/*
 * Holds the localized strings of the widget package as public static fields. Eclipse NLS fills
 * them from a properties bundle when the class is loaded. Each field is matched by name to a key
 * in the bundle. If a key is missing, NLS puts a placeholder message in the field instead of
 * leaving it null. The private constructor prevents instances.
 */
package com.ibm.rational.testrealtime.test.ui.widget;

import org.eclipse.osgi.util.NLS;

/**
 * Widgets NLS.
 */
public class WSNTSMSG extends NLS {
    /**
     * Base name of the properties bundle that holds the values, in this class's own package.
     */
    private static final String BUNDLE_NAME = "com.ibm.rational.testrealtime.test.ui.widget.WSNTSMSG"; //$NON-NLS-1$
    
    public static String SELECT_TEST_SUITE;
    //basicFilesContainer
    public static String ACC_NAME;
   
    /**
     * NLS binds each field by its name, so renaming a field also means renaming its key in the
     * bundle.
     */
    public static String FILENAME_COLUMN;
    public static String BUILD_COLUMN;
    public static String INSTR_COLUMN;
    public static String PATH_COLUMN;
    public static String ADD_FILES;
    public static String SELECT_FILES;
    //CommandContainer
    
    public static String PROJECT;
    public static String CONFIGURATION;
    public static String SELECT_CONF;
    public static String SELECT_OTHER_CONF;
    public static String NO_CONF_FOUND;
    public static String NO_TEST_FOUND;
    	    
    public static String UP_BUTTON;
    public static String DOWN_BUTTON;
    public static String ADD_BUTTON;
    public static String REMOVE_BUTTON;
    public static String EDIT_BUTTON;
    public static String BROWSE_BUTTON;
    public static String NO_FILE_FOUND;  
    public static String SELECT_TEST_MESSAGE;
	public static String DESCRIPTION;
	public static String TYPE;
	public static String FILE;
    public static String FILES_CANNOT_ADDED;
    
    static {
       // initialize resource bundle
       NLS.initializeMessages(BUNDLE_NAME, WSNTSMSG.class);
    }

    private WSNTSMSG() {
       // Do not instantiate
    }
}
