/*
 * Holds the socket recorder's user-facing strings; NLS.initializeMessages fills each static field
 * from the message bundle named after this class when the class loads.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket.recorder;

import org.eclipse.osgi.util.NLS;

class Messages extends NLS {
	  static public String PROXY_STOPPING; 
	  static public String STARTING_SOCKET_PROXY_RECORDER_ON_PORT; 
	  static public String PROXY_STARTED; 
	  static public String ERROR_CREATING_CLIENT_SIDE_READER; 
	  static public String PROXY_STOPPED; 
      static {
          String bundleName =Messages.class.getName();
          NLS.initializeMessages(bundleName, Messages.class);
      }
}
