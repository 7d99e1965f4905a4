/*
 * When the class loads, NLS fills each public static String field with the value of the same-named
 * key in the Messages bundle.
 */
package com.ibm.rational.test.lt.tn3270.testgen.recorder.internal.prereq;

import org.eclipse.osgi.util.NLS;

class Messages extends NLS {
  private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.tn3270.testgen.recorder.internal.prereq.Messages"; //$NON-NLS-1$

  static {
    // initialize resource bundle.
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }


  public static String EXTRA_NOT_INSTALLED;
  public static String PCOM_NOT_INSTALLED;
}
