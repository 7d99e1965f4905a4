/*
 * Holds the call graph view's translated UI strings as public static fields, filled once when the
 * class is first used, so callers read a field such as MSG.PLEASE_WAIT directly instead of looking
 * up a key.
 */
package com.ibm.rational.testrt.ui.views.callgraph;

import org.eclipse.osgi.util.NLS;

/**
 * Manage the internationalization for call graph messages
 */
public class MSG extends NLS {

  public static String CGV_RefreshTask;
  public static String CG_FILTER_TOOLTIP;
  public static String CG_FILTER_TEXT;
  public static String CG_DISPLAY_BY_FILE;
  public static String CG_DISPLAY_BY_FILE_TOOLTIP;
  public static String BUILD_CALL_GRAPH;
  public static String CYCLE_TO_FUNCTION;
  public static String SHOW_IN_NAVIGATOR;
  public static String PLEASE_WAIT;
  public static String CONFIRM_CANCEL_ACTIVITY_MODE_message;
  public static String CONFIRM_CANCEL_ACTIVITY_MODE_title;
  public static String SORT_FUNCTIONS;
  public static String GET_ROOT_FUNCTIONS;
  public static String SUPRESS_LOOP;
  public static String NO_PROTOTYPE_FOR_STUBBING_FUNCTION;
  public static String NO_PROTOTYPE_FOR_TESTING_FUNCTION;
  public static String SORT_COLUMNS;
  public static String CG_TITLE_NOTHING;
  public static String SELECT_SAME_COMPILUNIT;
  public static String SELECT_SAME_COMPILUNIT_TOOLTIP;
  public static String FUNCTION_SELECTED_FOR_TEST;
  public static String FUNCTION_IN_SAME_COMPILATION_UNIT;
  public static String FUNCTION_NAME_AND_FILE;
  public static String UNKNOWN;
  public static String CG_TITLE_COMPUTED;
  public static String OPEN_SOURCE_TOOLTIP; 
  public static String OPEN_SOURCE;

  /**
   * The bundle name is the fully qualified class name, so the messages file is looked up in this
   * package under the class's simple name.
   */
  private static final String BUNDLE_NAME = MSG.class.getName();

  static {
    // Runs on class load and fills each public static String field from the bundle key of the same
    // name, so renaming a field also needs its key renamed.
    NLS.initializeMessages(BUNDLE_NAME, MSG.class);
  }

  private MSG() {
    // Do not instantiate
  }

}
