/*
 * Holds the datapool editor's user-facing strings: the static initializer has Eclipse NLS fill
 * each public static field, matched by name, from the message bundle named after this class.
 */
package com.ibm.rational.testrt.ui.editors.datapool;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
  static {
    NLS.initializeMessages(MSG.class.getName(), MSG.class);
  }
  
  public static String CSV_RELOAD_FILE_DLG_MSG;
  public static String CSV_RELOAD_DLG_TITLE;
  public static String SBE_TITLE;
  public static String SBE_SAVE_LABEL;
  public static String SBE_SAVE_ERROR;
  public static String SBE_DELETE_LABEL;
  public static String SBE_DELETED_NO_SAVED_MSG;
  public static String SBE_CHANGED_LABEL;
  public static String SBE_CHANGED_IN_WKS_MSG;
  public static String SBE_RELOAD_FAILED_MSG;

  private MSG() {
  }
}
