/*
 * Holds the localized strings used by the error checkers and the datapool clash dialog, loaded
 * through Eclipse NLS.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.error;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
  private static final String BUNDLE_NAME = "com.ibm.rational.test.scenario.editor.internal.editors.error.messages";//$NON-NLS-1$

  public static String CT_DP_ACCESS_CONFLICT;

  public static String LOOP_ERR_ZERO_ITERATIONS;

  public static String LOOP_ERR_ZERO_RATE;

  public static String SCN_ERR_NO_TEST;

  public static String TI_ERR_MISSING_FEATURE;

  public static String TI_ERR_TEST_NOT_FOUND;
  
  public static String DatapoolMapperErrorChecker_Datapool_not_found_msg;
  public static String DatapoolMapperErrorChecker_Datapool_not_set_msg;
  
   // Datapool related strings
  public static String DpCollision;

  public static String DpAccessInfoLbl;

  public static String MsgDPModeSharedAll;

  public static String MsgDpModeShared;

  public static String MsgDpModeSegmented;

  public static String MsgDpModePrivate;
  
  public static String MsgDpModeSequential;

  public static String MsgDpModeRandom;

  public static String MsgDpModeShuffled;

  /**
   * When the class first loads, NLS gives each public static String field the value of the
   * same-named key in the bundle's properties file. Renaming a field without renaming its key
   * leaves that field with NLS's missing-message text.
   */
  static
  {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  private Messages()
  {
  }
}
