/*
 * Holds the localized labels used to show property values; the static block has NLS fill each
 * public String field from the message bundle whose base name is this class's qualified name.
 */
package com.ibm.rational.testrt.properties;

import org.eclipse.osgi.util.NLS;

public class MSGProperties extends NLS {
  private static final String BUNDLE_NAME = MSGProperties.class.getName();

  private MSGProperties() {
  }

  public static String	Property_NoValue;
  public static String	Property_True;
  public static String	Property_False;
  public static String	Property_Yes;
  public static String	Property_No;
  
  static {
    NLS.initializeMessages(BUNDLE_NAME, MSGProperties.class);
  }
}
