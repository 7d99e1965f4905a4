package com.ibm.rational.testrt.test.builders;

import org.eclipse.osgi.util.NLS;

/**
 * Class dedicated to retrieve static variables value which correspond to the english version of the error messages
 * and friendly namings. These messages are loaded from the message bundle named after this class.
 */

public class MSG extends NLS
{

  /**
   * Private because the class only carries static message fields.
   */
  private MSG() {}

  public static String RESOURCE_TYPE_UNKNONW;
  public static String IS_NOT_C_PROJECT;

  // initializing
  static {
    // Fills the static String fields from the bundle named after this class. Field names must
    // match the bundle keys.
    NLS.initializeMessages(MSG.class.getName(), MSG.class);
  }
}
