/*
 * Holds the localized strings for the preference page: the checkbox, label, browse button and file
 * dialog texts for the local binary path, plus the timeout label. NLS fills each static field from
 * its matching key when the class loads.
 */
package com.ibm.rational.test.rit.editor.prefs;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings("javadoc")
public class MSG extends NLS {

   static {
      NLS.initializeMessages(MSG.class.getName(), MSG.class);
   }

   public static String AgentConnectionDefaultTimeOut_label;

   public static String RITInstalledLocally_label;
   public static String IntegrationTesterBinary_label;
   public static String IntegrationTesterBinary_noBinary_message;
   public static String IntegrationTesterBinary_browseButton;
   public static String IntegrationTesterBinary_dialogTitle;
   public static String IntegrationTesterBinary_errorMessage;

   private MSG() {/* empty */}
}
