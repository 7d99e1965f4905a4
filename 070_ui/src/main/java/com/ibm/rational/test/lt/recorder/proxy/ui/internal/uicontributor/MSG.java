/*
 * Localized labels for the proxy recorder UI contributor, covering proxy connection events, SOCKS
 * recorder control and recorder resources. NLS assigns these fields from the bundle named after
 * this class when the class loads, and the private constructor prevents instances.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {

   public static String PPUC_proxyConnectionType_lbl;
   public static String PPUC_proxyStart_lbl;
   public static String PPUC_proxyOpenSimple_lbl;
   public static String PPUC_proxyOpenSecured_lbl;
   public static String PPUC_proxyClose_lbl;
   public static String PPUC_proxySend_lbl;
   public static String PPUC_proxyReceive_lbl;
   
   public static String PPUC_socksConnect_lbl;
   public static String PPUC_socksStartRecorder_lbl;
   public static String PPUC_socksStopRecorder_lbl;
   
   public static String PPUC_recorderResource_lbl;
   public static String PPUC_socksBrowserConfig_lbl;
   
   static {
      final String bundleName = MSG.class.getName();
      NLS.initializeMessages(bundleName, MSG.class);
   }
   
   private MSG() {}
}
