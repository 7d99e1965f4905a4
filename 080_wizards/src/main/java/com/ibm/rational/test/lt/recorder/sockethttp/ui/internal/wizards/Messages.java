/*
 * Holds the localized strings for these wizard pages; NLS fills each public static field from the
 * messages bundle when the class is first loaded, matching keys to field names.
 */
package com.ibm.rational.test.lt.recorder.sockethttp.ui.internal.wizards;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
  private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.recorder.sockethttp.ui.internal.wizards.messages"; //$NON-NLS-1$

  public static String BROWSER_PAGE_RECMETHOD;
  public static String COM_OPT_PAGE_DESC;
  public static String COM_OPT_PAGE_TITLE;
  public static String REC_TYPE_NO_HTTPS_WARNING;
  public static String REC_TYPE_NO_RECMETHOD_WARNING;
  public static String REC_TYPE_USE_PROXY;
  public static String REC_TYPE_USE_SOCKET;

  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  /**
   * The private constructor means only the static fields are used.
   */
  private Messages() {}
}
