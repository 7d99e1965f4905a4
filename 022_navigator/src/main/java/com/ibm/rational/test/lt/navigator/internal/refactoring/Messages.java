/*
 * Holds localized strings for the refactoring viewer; the static block fills each public static
 * String field from the named bundle when the class loads.
 */
package com.ibm.rational.test.lt.navigator.internal.refactoring;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
   private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.navigator.internal.refactoring.messages"; //$NON-NLS-1$

   public static String URSCV_DETAILS;

   static
   {
      NLS.initializeMessages(BUNDLE_NAME, Messages.class);
   }

   private Messages()
   {
      // Do not instantiate
   }
}
