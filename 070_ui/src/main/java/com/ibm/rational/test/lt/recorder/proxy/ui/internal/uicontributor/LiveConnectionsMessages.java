/*
 * Localized templates for the live connections view, loaded by NLS from the bundle named after
 * this class and filled in with NLS.bind.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor;

import org.eclipse.osgi.util.NLS;

class LiveConnectionsMessages extends NLS {
   public static String OPEN_CONNECTIONS;
   public static String HOST_PORT;
   public static String SENT_RECEIVED;
   
   static {
      NLS.initializeMessages(LiveConnectionsMessages.class.getName(), LiveConnectionsMessages.class);
   }
   private LiveConnectionsMessages() {}
}
