/*
 * Holds the navigator's translatable folder labels as public static strings that the static
 * initializer fills from a message bundle.
 */
package com.ibm.rational.testrt.ui.navigator;

import org.eclipse.osgi.util.NLS;

/**
 * Translatable messages
 */
public class MSG extends NLS {
  private static final String BUNDLE_NAME = MSG.class.getName();
  public static String FileReferenceFolder_name  ;
  public static String ConfigurationFolder_name  ;
  public static String StubFolder_name  ;
  public static String TestCaseFolder_name  ;
  public static String TestSuiteFolder_name  ;
  public static String TestCampaignFolder_name;
  public static String RunFolder_name  ;
  public static String ReportFolder_name  ;
  public static String BinaryFolder_name  ;

  static {
    // Loads the bundle named by this class's full name and gives each public static field the
    // value whose key matches its name.
    NLS.initializeMessages(BUNDLE_NAME, MSG.class);
  }
  private MSG() {}
}
