/*
 * Holds the localized UI strings for the test-invocation editor panel, its browse dialog, its
 * test-selection validation and its tag mapping table. Each public static String field is filled
 * once, when the class loads, by Eclipse's NLS.initializeMessages. It matches each field to the
 * bundle key of the same name.
 */
package com.ibm.rational.test.rit.editor.providers;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
  /**
   * The bundle base name is the class's fully qualified name, so the properties file lives in this
   * package under the class's simple name.
   */
  private static final String BUNDLE_NAME = MSG.class.getName();

  public static String TIC_name_label;
  public static String TIC_test_not_found;
  public static String TIC_test_not_found_descr;
  public static String TIC_no_environment_selected_descr;
  public static String TIC_select_environment_not_found_descr;
  public static String TIC_no_project_found_descr;
  public static String TIC_path_label;
  public static String TIC_browse_label;
  public static String TIC_browse_acc;
  public static String TIC_environment_label;
  public static String TIC_environment_acc;
  public static String TIC_description_label;
  public static String TIC_description_acc;
  public static String TIC_mapping_label;
  public static String TIC_test_path_acc;
  public static String TIC_noEnvironmentAvailable_label;
  public static String TIC_selectEnvironment_label;
  public static String TIC_openTest_dialogTitle;
  public static String TIC_openTest_noTestErrorMessage;
  public static String TIC_missingMapping_descr;

  public static String TILP_pleaseSelectIntegrationTesterTestFile_message;
  public static String TILP_exceptionValidatingTestFile_message;

  public static String RTSD_dialog_title;
  public static String RTSD_dialog_description;
  public static String RTSD_badSelection_message;
  public static String RTSD_unexpectedError_message;
  public static String RTSD_collapseAll_tooltip;

  public static String TMT_TagName_column;
  public static String TMT_TagMode_column;
  public static String TMT_Variable_column;
  public static String TMT_noVariableSelected_label;

  /**
   * Display texts for the three tag modes shown in the mapping table.
   */
  public static String TMT_tagMode_input;
  public static String TMT_tagMode_output;
  public static String TMT_tagMode_input_output;


  static {
    // Runs once on class load, so every field is assigned before any code can read it.
    initializeMessages(BUNDLE_NAME, MSG.class);
  }

  /**
   * Only the static fields are meant to be used, so the class cannot be instantiated.
   */
  private MSG() {
  }
}
