/*
 * Static logging facade in which each public Field names one message code. The static block passes
 * this class and LogMSG to initialiseFields from AbstractLog when the class loads. Every overload
 * forwards to the inherited six-argument log with the plug-in's default instance and fills the
 * unused slots with null. The overloads differ only in whether they pass a throwable, a single
 * object or an object array.
 */
package com.ibm.rational.testrt.test.core;

import com.ibm.rational.testrt.core.logging.AbstractLog;

import java.lang.reflect.Field;

public class Log extends AbstractLog {

  public static Field TSCR0000E_UNEXPECTED_EXCEPTION;

  public static Field TSCR1000E_ERROR_INIT_INDEX;
  public static Field TSCR1001E_ERROR_EXPECTED_INDEX;
  public static Field TSCR1002E_ERROR_OBTAINED_INDEX;
  public static Field TSCR1003E_CANNOT_GENERATE_SCRIPT;
  public static Field TSCR1004E_CANNOT_GENERETE_TDC;
  public static Field TSCR1005E_UNEXPECTED_GENERATION_ERROR_HELPER;
  public static Field TSCR1006E_UNEXPECTED_GENERATION_ERROR_NATIVE;
  public static Field TSCR1007E_CANNOT_OPEN_TEMPLATE;
  public static Field TSCR1008E_CANNOT_READ_TEMPLATE;
  public static Field TSCR1009E_UNEXPECTED_GENERATION_ERROR_SCRIPT;
  public static Field TSCR1010E_CANNOT_CLOSE_TEMPLATE;
  public static Field TSCR1011E_CANNOT_WRITE_GENERATE_SCRIPT;
  public static Field TSCR1012E_NO_METHOD_FOUND;
  public static Field TSCR1013E_UNABLE_TO_GET_RUNINDEX;
  public static Field TSCR1014E_ERROR_ADD_RESOURCES_TO_ZIP;
  public static Field TSCR1015E_UNABLE_TO_GET_PROJECT;
  public static Field TSCR1017E_FAILED_TO_LOAD_TEST_RESOURCE;
  public static Field TSCR1018E_FAILED_TO_LOAD_LOG_FILE;
  public static Field TSCR1024E_BAD_RUN_FILE;
  public static Field TSCR1100E_NO_CHECKBLOCK;
  public static Field TSCR1101E_TDC_LOAD_ERROR;
  public static Field TSCR1102E_UNEXPECTED_TDC_ERROR;
  public static Field TSCR1103E_CANNOT_BUILD_TESTEDVARIABLE;
  public static Field TSCR1104E_POSTPRO_GENERAL_ERROR;
  public static Field TSCR1105E_CDT_INDEXER_SHOULD_REFRESHED;

  static{ 
    // Runs once at class load, before any overload can be called; the Field names here match the
    // String names in LogMSG one for one.
    initialiseFields(Log.class, LogMSG.class);
  }

  /**
   * Private constructor, because the class is used only through its static members.
   */
  private Log(){
  }

  public static void log(Field msg) {
    log(TestRTTestCore.getDefault(), msg, null, null, null, null);
  }

  public static void log(Field msg, Object iob) {
    log(TestRTTestCore.getDefault(), msg, null, iob, null, null);
  }

  public static void log(Field msg, Throwable t) {
    log(TestRTTestCore.getDefault(), msg, t, null, null, null);
  }

  public static void log(Field msg, Throwable t, Object iob) {
    log(TestRTTestCore.getDefault(), msg, t, iob, null, null);
  }

  /**
   * Passes the array in the last slot and null for the single object; a call with exactly one
   * extra argument resolves to the non-varargs overload above instead.
   */
  public static void log(Field msg, Throwable t, Object... iob) {
    log(TestRTTestCore.getDefault(), msg, t, null, null, iob);
  }
}
