/*
 * Holds localized message strings as static fields, which Eclipse NLS fills at class load from the
 * bundle named after this class.
 */
package com.ibm.rational.ttt.ustc.ui.testgen;

import org.eclipse.osgi.util.NLS;

public class RecordMsgs extends NLS {

  public static String GENERATE_TEST_SUITE;

  public static String NO_TEST_SUITE_MESSAGE;
  public static String LEAVING_RECORD_TITLE;
  public static String LEAVING_RECORD_WARNING;
  public static String RECORDED_CALL;
  public static String REMOVED_CALL;

  static {
    // NLS assigns each field by matching its name to a bundle key.
    NLS.initializeMessages(RecordMsgs.class.getName(), RecordMsgs.class);
  }

}
