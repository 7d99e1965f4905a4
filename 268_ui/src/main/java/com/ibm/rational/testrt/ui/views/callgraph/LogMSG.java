package com.ibm.rational.testrt.ui.views.callgraph;

import org.eclipse.osgi.util.NLS;

/**
 * Log messages compile time checking class
 */
public class LogMSG extends NLS {
  public static String TSUI0001E_UNEXPECTED_EXCEPTION;
  public static String TSUI0002E_CANNOT_OPEN_FILE;

  static {
    // Loads the texts from the properties bundle named after this class.
    NLS.initializeMessages(LogMSG.class.getName(), LogMSG.class);
  }

  private LogMSG() {
    // utility class ctor
  }
}
