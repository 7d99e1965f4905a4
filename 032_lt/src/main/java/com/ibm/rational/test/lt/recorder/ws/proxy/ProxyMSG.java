/*
 * Holds localized proxy messages; the static block fills RESPONSE_RECEIVED from the bundle named
 * after this class.
 */
package com.ibm.rational.test.lt.recorder.ws.proxy;

import org.eclipse.osgi.util.NLS;

public class ProxyMSG extends NLS {

	static {
		String bundleName = ProxyMSG.class.getName();
		NLS.initializeMessages(bundleName, ProxyMSG.class);
	}
	
	public static String RESPONSE_RECEIVED;
	
}
