/*
 * Loads the localized window and page titles for the replace-environment wizard into these static
 * fields through NLS.
 */
package com.ibm.rational.test.rit.editor.actions;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {

   static {
      NLS.initializeMessages(MSG.class.getName(), MSG.class);
   }

   public static String RPLENV_window_title;
   public static String RPLENV_defaultPage_title;

   private MSG() {/* empty */}
}
