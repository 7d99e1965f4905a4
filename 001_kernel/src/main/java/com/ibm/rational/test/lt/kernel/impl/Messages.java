/*
 * Looks up localized strings from one resource bundle loaded when the class initializes. A key the
 * bundle lacks comes back wrapped in exclamation marks.
 */
package com.ibm.rational.test.lt.kernel.impl;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
   private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.kernel.kernel"; //$NON-NLS-1$

   private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

   private Messages() {
   }

   public static String getString(String key) {
      try {
         return RESOURCE_BUNDLE.getString(key);
      } catch (MissingResourceException e) {
         // A missing key "abc" returns "!abc!" instead of throwing.
         return '!' + key + '!';
      }
   }
}
