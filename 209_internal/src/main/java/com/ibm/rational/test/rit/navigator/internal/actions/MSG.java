/*
 * Holds the localized labels for the navigator actions; the static block has NLS fill each public
 * static String from the bundle named after this class's fully qualified name.
 */
package com.ibm.rational.test.rit.navigator.internal.actions;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
   private static final String BUNDLE_NAME = MSG.class.getName(); //$NON-NLS-1$

   public static String CVUSA_action_label;
   public static String CPSA_action_label;
   public static String CRTSA_action_label;
   public static String CCTSA_action_label;
   public static String RA_refreshAction_label;
   public static String OA_openAction_label;
   
   static {
      // initialize resource bundle
      NLS.initializeMessages(BUNDLE_NAME, MSG.class);
   }

   private MSG() {
   }
}
