/*
 * Holds the localized message strings for the test-run code. The static initializer has NLS fill
 * each public static String field from a resource bundle, so every field name must match a key in
 * that bundle.
 */
package com.ibm.rational.testrt.test.run;

import org.eclipse.osgi.util.NLS;

/**
 * Generic error messages.
 */
public class MSG extends NLS
{
    /**
     * The bundle's base name is this class's fully qualified name, so the properties file sits in
     * the same package and has the same simple name as the class.
     */
    private static final String  BUNDLE_NAME = MSG.class.getName();

    public static String RUNTESTSUITE_TASK_TITLE;
    public static String UNABLE_TO_CREATE_DIRECTORY;
    public static String APPLICATIONSUITE_TASK_TITLE;

    public static String UnableToLoadTestSuite;
    public static String UnableToFindTestSuite;
    public static String UnableToLoadTestProject;
    public static String UnableToFindConfiguration;

    public static String UNABLE_TO_EXECUTE_TEST;
    public static String Override_Title;
    public static String OverrideFileResult_Msg;
    public static String UNABLE_TO_GENERATE_RESULT;
    public static String TestCaseCallResult_Missing;
    public static String CheckBlockResult_Missing;
    public static String WrongReuseOfTestedVariableId;
    public static String TDC_IS_MISSING;
    public static String ERROR_READING_TDC;
    public static String FILE_NOT_EXIST;

    public static String UnableToLoadApplication;
    public static String ERROR;
    public static String LAUNCH_TEST_CAMPAIGN;
    public static String Chart_title;

    static
    {
        NLS.initializeMessages(BUNDLE_NAME, MSG.class);
    }

    /**
     * Only the static fields are used, so the class is never instantiated.
     */
    private MSG()
    {
    }
}
