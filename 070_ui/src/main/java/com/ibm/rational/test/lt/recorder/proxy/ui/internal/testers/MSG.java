/*
 * Holds the localized strings for the connection id tester UI, which NLS assigns from the bundle
 * named after this class when the class loads.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.testers;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
   public static String CITS_equals;
   public static String CITS_not_equals;
   public static String CITS_noConnectionId_error;
   public static String CITS_filter;
   
   static {
      final String bundleName = MSG.class.getName();
      NLS.initializeMessages(bundleName, MSG.class);
   }
   
   private MSG() {}
}
