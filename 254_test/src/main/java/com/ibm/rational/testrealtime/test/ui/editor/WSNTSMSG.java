/*
 * Holds the editor's user-visible strings as public static fields that Eclipse NLS fills in once,
 * when the class is first loaded; other code reads the fields directly, for example WSNTSMSG.ERROR
 * as a dialog title.
 */
package com.ibm.rational.testrealtime.test.ui.editor;

import org.eclipse.osgi.util.NLS;

public class WSNTSMSG extends NLS
{
  /**
   * Base name of the resource bundle; NLS looks up the properties file at this path and assigns
   * each value to the field whose name matches its key.
   */
  private static final String BUNDLE_NAME = "com.ibm.rational.testrealtime.test.ui.editor.WSNTSMSG";

  /**
   * Private, because the class only holds static fields.
   */
  private WSNTSMSG()
  {
    // Do not instantiate
  }

  /**
   * Runs before any field can be read, so every field below is assigned by the time other code
   * uses it. A field with no matching key is given a missing-message text by NLS rather than left
   * null.
   */
  static
  {
    NLS.initializeMessages(BUNDLE_NAME, WSNTSMSG.class);
  }

  /**
   * Field names are the bundle keys, so renaming a field also requires renaming its key in the
   * properties file.
   */
  public static String PROJECT;
  public static String FAMILY;
  public static String CONFIGURATION;
  public static String TESTED_FILES;
  public static String SIMULATED_FILES;
  public static String DATAPOOL_FILES;
  public static String GENERAL;
  public static String INFORMATION;
  public static String SETTINGS_SECTION;
  public static String CAMPAING;
  public static String OVERVIEW;

  public static String SELECT_PROJECT;
  public static String SELECT_CONF;
  public static String SELECT_OTHER_CONF;
  public static String SELECT_TEST;

  public static String ADDITIONAL_SOURCES;
  public static String NO_CONF_FOUND;
  public static String NO_PROJECT_FOUND;
  public static String FILES;
  public static String FILE;
  public static String PATH_COLUMN;
  public static String FILE_COLUMN;
  public static String INSTR_COLUMN;
  public static String BUILD_COLUMN;
  public static String LINK_WITH_CONF;

  public static String GENERAL_DESC;
  public static String ACC_NAME;
  public static String NAME;
  public static String ACC_DESCRIPTION;
  public static String DESCRIPTION;
  public static String COMPARE_MODE;
  public static String COMPARE_MODE_DESC;
  public static String SETTINGS_CONF_DESC;
  public static String COMPARE_SETTINGS_DESC;
  

  public static String TAGGING_ERROR;
  public static String TAGGING_ERROR_MESSAGE;
  public static String UNABLE_OPEN_CONF;
  public static String INITIALISATION_FAILED;
  public static String TEST;
  public static String TEST_SCRIPTS;
  public static String COMPARE_TITLE;

  public static String UNABLE_ADD_SOURCE_FILE;
  public static String UNABLE_ADD_TWO_PTU;
  public static String UNABLE_ADD_TWO_OTD;
  public static String UNABLE_EDIT_SETTINGS;
  public static String ERROR;

  public static String OVERVIEW_TITLE;
  public static String TEST_COMPO_OVERVIEW;
  public static String TEST_COMPO_SETTINGS;
  public static String TEST_COMPO_COMPARE;
  public static String EDIT_BUTTON;
  public static String LINKED_FILES;
  public static String EDIT_LINK;
  public static String SETTINGS_TITLE;
  public static String BROWSE;
  
}
