/*
 * Holds the localized message strings for this package. When the class loads,
 * NLS.initializeMessages fills each public static String field from the key of the same name in
 * the bundle named by BUNDLE_NAME. Callers fill in values such as the suite name through NLS.bind.
 */
package com.ibm.rational.testrealtime.test.run;

import org.eclipse.osgi.util.NLS;

public class WSNTSMSG extends NLS {
  private static final String BUNDLE_NAME = "com.ibm.rational.testrealtime.test.run.WSNTSMSG"; //$NON-NLS-1$

  public static String COMPARE_MODE;
  public static String TASK_TITLE;
  
  public static String ERROR;
  public static String RTRT_TEST_EXEC;
  public static String SELECT_TEST_LAUNCH;
  public static String SELECT_TEST_LAUNCH_MESSAGE;
  public static String UNABLE_CREATE_TEST_LAUNCH;
  public static String UNABLE_CREATE_DIR;
  public static String UNABLE_TO_FIND;
  public static String NO_TESTITEM_SELECTED;
  public static String NO_TEST_DRIVER;
  public static String UNABLE_TO_FIND_LINKED_PROJECT;
  public static String UNABLE_TO_FIND_LINKED_CONF;
  public static String UNABLE_TO_SAVE;
  public static String UNABLE_TO_LAUNCH;

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, WSNTSMSG.class);
  }

  /**
   * The constructor is private, so the class is used only through its static fields.
   */
  private WSNTSMSG() {}
}
