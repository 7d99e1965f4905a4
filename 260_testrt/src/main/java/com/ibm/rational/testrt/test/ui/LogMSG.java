/*
 * Holds the text of each log message as a public static String whose name is its key, mirroring
 * the Field keys in Log. The static block has Eclipse NLS fill these fields from the properties
 * bundle named after this class, matching each bundle key to a field by exact name. For that, the
 * fields must stay public, static and non-final. A field that has no entry in the bundle gets a
 * placeholder message from NLS rather than staying null.
 */
package com.ibm.rational.testrt.test.ui;

import org.eclipse.osgi.util.NLS;

public class LogMSG extends NLS {

  /**
   * Renaming any field here means renaming its key in the properties bundle and the matching Field
   * in Log as well.
   */
  public static String TSUI0001E_UNEXPECTED_EXCEPTION;
  public static String TSUI0002E_VISITING_RESOURCES;
  public static String TSUI0003E_GETTING_PERSISTENT_PROPERTY;
  public static String TSUI0004E_SETTING_PERSISTENT_PROPERTY;
  public static String TSUI0005E_CANNOT_GET_TESTRT_PROJECT;
  public static String TSUI0006E_CANNOT_RELOAD_RESOURCE;
  public static String TSUI0007W_FAILED_ENCODING_MODEL;
  public static String TSUI0008W_FAILED_DECODING_MODEL;
  public static String TSUI0009E_CANNOT_LOAD_RESOURCE;
  public static String TSUI0010E_CANNOT_OPEN_CFG_EDITOR;
  public static String TSUI0011E_CANNOT_OPEN_TEST_SUITE_EDITOR;
  public static String TSUI0012E_CANNOT_SAVE_CAMPAIGN;
  public static String TSUI0013E_FAILED_TO_SHOW_TEST_CASE_USAGE;
  public static String TSUI0014E_CANNOT_SAVE_STUB;
  public static String TSUI0015E_CANNOT_OPEN_TEST_CASE_EDITOR;
  public static String TSUI0016E_CANNOT_SAVE_TEST_SUITE;
  public static String TSUI0017E_CANNOT_SAVE_PROJECT;
  public static String TSUI0018E_CANNOT_OPEN_CAMPAIGN_EDITOR;
  public static String TSUI0019E_CANNOT_OPEN_STUB_EDITOR;
  public static String TSUI0020E_CANNOT_SAVE_TEST_CASE;
  public static String TSUI0021E_CANNOT_OPEN_CALLGRAPH;
  public static String TSUI0022E_CANNOT_OPEN_FILE;
  public static String TSUI0023E_CANNOT_CREATE_FOLDER;
  public static String TSUI0024E_CANNOT_PERFORM_CANCEL_ACTIVITYMODE;
  public static String TSUI0025E_CANNOT_PERFORM_FINISH_ACTIVITYMODE;
  public static String TSUI0026E_CANNOT_PERFORM_ACTIVITY_STEP_CHANGED;
  public static String TSUI0027E_CANNOT_PERFORM_LAYOUT_CALLGRAPH;
  public static String TSUI0028E_CANNOT_RELOAD_RUN_RESULT_BAD_INDEX;
  public static String TSUI0029E_UNABLE_TO_EXTRACT_RESULTSFILE;
  public static String TSUI0030E_CLASS_DOES_NOT_IMPLEMENTS_IQUICKFIXPROVIDER;
  public static String TSUI0031E_CANNOT_EXPORT_PROJECTS;
  public static String TSUI0032E_CANNOT_IMPORT_PROJECTS;
  public static String TSUI0033E_CANNOT_OPEN_TESTREPORT_EDITOR;
  public static String TSUI0034E_CANNOT_ACCESS_PATH;
  public static String TSUI0035E_CANNOT_CANNOT_PASTE;
  public static String TSUI0037E_CANNOT_SAVE_DATAPOOL;
  public static String TSUI0038E_CANNOT_SAVE_DICTIONARY;
  public static String TSUI0039E_CANNOT_OPEN_DICTIONARY_VIEW;
  public static String TSUI0040E_CANNOT_RETRIEVE_CONFIG;

  static {
    // The bundle name is the fully qualified class name, so the properties file must sit in this
    // package under the class's simple name.
    NLS.initializeMessages(LogMSG.class.getName(), LogMSG.class);
  }

  /**
   * Private because the class only carries static message strings.
   */
  private LogMSG() {
  }
}
