package com.ibm.rational.testrt.ui.views.callgraph;

import com.ibm.rational.testrt.core.logging.AbstractLog;

import java.lang.reflect.Field;

/**
 * Log utility class
 */
public class Log extends AbstractLog {

  /**
   * Each Field here has a String of the same name in LogMSG. Add a new message key to both
   * classes.
   */
  public static Field TSUI0001E_UNEXPECTED_EXCEPTION;
  public static Field TSUI0002E_CANNOT_OPEN_FILE;

  static {
    // Runs once, when the class loads, so the Field constants are set before any log call reads
    // them.
    initialiseFields(Log.class, LogMSG.class);
  }

  private Log() {
    // utility class ctor
  }
  
  /**
   * Log an implicit checked message in log file.
   * No parameters.
   * 
   * @param fld Field which defines the key of the text message
   */
  public static void log(Field fld) {
    // All overloads log against the call graph plugin and pass null for unused slots. The casts on
    // null pick the full AbstractLog.log overload.
    log(CallGraphPlugin.getDefault(), fld, null, null, null, null);
  }

  /**
   * Log an implicit checked message in log file.
   * One parameter.
   * 
   * @param fld Field which defines the key of the text message
   * @param arg Parameter to customize message
   */
  public static void log(Field fld, Object arg) {
    // The argument fills the first message slot; the second stays null.
    log(CallGraphPlugin.getDefault(), fld, null, arg, null, null);
  }

  
  /**
   * Log an implicit checked message in log file.
   * No parameters.
   * 
   * @param fld Field which defines the key of the text message
   * @param exc Exception to report
   */
  public static void log(Field fld, Throwable exc) {
    log(CallGraphPlugin.getDefault(), fld, exc, null, null, null);
  }

  /**
   * Log an implicit checked message in log file.
   * One parameter.
   * 
   * @param fld Field which defines the key of the text message
   * @param exc Exception to report
   * @param arg Parameter to customize message
   */
  public static void log(Field fld, Throwable exc, Object arg) {
    log(CallGraphPlugin.getDefault(), fld, exc, arg, null, null);
  }

}
