/*
 * Holds the launcher's localized message texts as public static String fields. The static
 * initializer fills them from a resource bundle once, when the class is first used, and callers
 * format them with NLS.bind.
 */
package com.ibm.rational.testrt.test.campaign.launcher;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
    /**
     * The bundle name is this class's fully qualified name, so NLS looks for a properties file
     * with that base name next to the class, keyed by field name.
     */
    private static final String BUNDLE_NAME = MSG.class.getName();

    // Miscellaneous messages
    public static String BUILD_DATE;
    public static String BIN_DIR;
    
    // Test Suite messages
    public static String NO_TESTSUITE;
    public static String LAUNCH_TEST_SUITE;
    public static String UNKNOWN_PARAM;
    public static String IGNORED_PARAM;
    public static String JOB_TITLE;
    public static String TESTSUITE_NOT_FOUND;
    public static String TESTSUITE_STATUS;
    public static String TEST_PASSED;
    public static String TEST_INCONCLUSIVE;
    public static String TEST_FAILED;
    public static String TESTRT_CONFIG_NOT_FOUND;
    
    // Project messages
    public static String IS_NOT_C_PROJECT;
    public static String GENERATING_XML;
    public static String RUNNING_APP;
    public static String RUNNING_APP_TASKNAME;
    public static String RUNNING_APP_OK;
    public static String RUNNING_APP_KO;
    public static String EXE_NOT_FOUND;
    public static String PRJ_STATUS;
    public static String PRJ_PASSED;
    public static String PRJ_INCONCLUSIVE;
    public static String PRJ_FAILED;
    
    static {
	// initialize resource bundle
	loadMessages();
    }

    /**
     * Private so that no instances are made; only the static fields are used.
     */
    private MSG() {}

    private static void loadMessages() {
	NLS.initializeMessages( BUNDLE_NAME, MSG.class );
    }

}
