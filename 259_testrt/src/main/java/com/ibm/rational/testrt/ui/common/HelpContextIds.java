package com.ibm.rational.testrt.ui.common;

/**
 * Constant help context IDs that link TestRT dialogs to their help topics.
 */
public class HelpContextIds {
  // Default help context ID for TestRT file dialog boxes.
  public static final String DLG_FILE_DIALOG = "com.ibm.rational.testrt.ui.common.wdg0010";
}
