/*
 * Gives the UI plug-in one static entry point for logging by message key. Each key is a public
 * static Field whose name matches a String field of LogMSG one for one, and the static block hands
 * both classes to initialiseFields before any log call can run. The four log overloads put null in
 * whichever of the throwable and argument slots they lack. They forward to the inherited log
 * method along with TestRTUiPlugin.getDefault(), which start sets and stop clears.
 */
package com.ibm.rational.testrt.test.ui;

import com.ibm.rational.testrt.core.logging.AbstractLog;

import java.lang.reflect.Field;

public class Log extends AbstractLog {

  /**
   * A new key here needs a String field of the same name in LogMSG, as every existing key has;
   * number 0036 is absent from both classes.
   */
  public static Field TSUI0001E_UNEXPECTED_EXCEPTION;
  public static Field TSUI0002E_VISITING_RESOURCES;
  public static Field TSUI0003E_GETTING_PERSISTENT_PROPERTY;
  public static Field TSUI0004E_SETTING_PERSISTENT_PROPERTY;
  public static Field TSUI0005E_CANNOT_GET_TESTRT_PROJECT;
  public static Field TSUI0006E_CANNOT_RELOAD_RESOURCE;
  public static Field TSUI0007W_FAILED_ENCODING_MODEL;
  public static Field TSUI0008W_FAILED_DECODING_MODEL;
  public static Field TSUI0009E_CANNOT_LOAD_RESOURCE;
  public static Field TSUI0010E_CANNOT_OPEN_CFG_EDITOR;
  public static Field TSUI0011E_CANNOT_OPEN_TEST_SUITE_EDITOR;
  public static Field TSUI0012E_CANNOT_SAVE_CAMPAIGN;
  public static Field TSUI0013E_FAILED_TO_SHOW_TEST_CASE_USAGE;
  public static Field TSUI0014E_CANNOT_SAVE_STUB;
  public static Field TSUI0015E_CANNOT_OPEN_TEST_CASE_EDITOR;
  public static Field TSUI0016E_CANNOT_SAVE_TEST_SUITE;
  public static Field TSUI0017E_CANNOT_SAVE_PROJECT;
  public static Field TSUI0018E_CANNOT_OPEN_CAMPAIGN_EDITOR;
  public static Field TSUI0019E_CANNOT_OPEN_STUB_EDITOR;
  public static Field TSUI0020E_CANNOT_SAVE_TEST_CASE;
  public static Field TSUI0021E_CANNOT_OPEN_CALLGRAPH;
  public static Field TSUI0022E_CANNOT_OPEN_FILE;
  public static Field TSUI0023E_CANNOT_CREATE_FOLDER;
  public static Field TSUI0024E_CANNOT_PERFORM_CANCEL_ACTIVITYMODE;
  public static Field TSUI0025E_CANNOT_PERFORM_FINISH_ACTIVITYMODE;
  public static Field TSUI0026E_CANNOT_PERFORM_ACTIVITY_STEP_CHANGED;
  public static Field TSUI0027E_CANNOT_PERFORM_LAYOUT_CALLGRAPH;
  public static Field TSUI0028E_CANNOT_RELOAD_RUN_RESULT_BAD_INDEX;
  public static Field TSUI0029E_UNABLE_TO_EXTRACT_RESULTSFILE;
  public static Field TSUI0030E_CLASS_DOES_NOT_IMPLEMENTS_IQUICKFIXPROVIDER;
  public static Field TSUI0031E_CANNOT_EXPORT_PROJECTS;
  public static Field TSUI0032E_CANNOT_IMPORT_PROJECTS;
  public static Field TSUI0033E_CANNOT_OPEN_TESTREPORT_EDITOR;
  public static Field TSUI0034E_CANNOT_ACCESS_PATH;
  public static Field TSUI0035E_CANNOT_CANNOT_PASTE;
  public static Field TSUI0037E_CANNOT_SAVE_DATAPOOL;
  public static Field TSUI0038E_CANNOT_SAVE_DICTIONARY;
  public static Field TSUI0039E_CANNOT_OPEN_DICTIONARY_VIEW;
  public static Field TSUI0040E_CANNOT_RETRIEVE_CONFIG;

  static {
    // Runs once, when the class is first used and so before any static log call, and is given
    // LogMSG, whose String fields carry the same names as these Field keys.
    initialiseFields(Log.class, LogMSG.class);
  }

  /**
   * Private so the class is reached only through its static members.
   */
  private Log() {
    // should not be used
  }

  /**
   * Shorthand for a key with no throwable and no argument; the plug-in instance passed along is
   * null if this runs before start or after stop.
   */
  public static void log(Field key) {
    log(TestRTUiPlugin.getDefault(), key, null, null, null, null);
  }

  public static void log(Field key, Object arg) {
    log(TestRTUiPlugin.getDefault(), key, null, arg, null, null);
  }

  /**
   * The throwable goes in the slot ahead of the argument, the same order the three-argument
   * overload uses.
   */
  public static void log(Field key, Throwable t) {
    log(TestRTUiPlugin.getDefault(), key, t, null, null, null);
  }

  public static void log(Field key, Throwable t, Object arg) {
    log(TestRTUiPlugin.getDefault(), key, t, arg, null, null);
  }
}
