/*
 * Holds localized strings for the navigator property pages; the static block fills each public
 * static String field from the messages bundle by matching the field name to a key.
 */
package com.ibm.rational.test.lt.navigator.internal.properties;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
  private static final String BUNDLE_NAME =
      "com.ibm.rational.test.lt.navigator.internal.properties.messages"; //$NON-NLS-1$

  public static String PDFP_CREATION_CONFIRM;

  public static String PDFP_DESC;

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  private Messages() {}
}
