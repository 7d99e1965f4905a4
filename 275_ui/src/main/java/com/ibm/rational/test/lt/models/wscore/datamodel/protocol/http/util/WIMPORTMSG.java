package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.util;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.util, from the bundle named after this class.
 */
public class WIMPORTMSG extends NLS {

	static {
		NLS.initializeMessages(WIMPORTMSG.class.getName(), WIMPORTMSG.class);
	}

	public static String WS_URL_UTIL_START_URL_CONNECT;
	public static String WS_URL_UTIL_START_URL_READ;
}
