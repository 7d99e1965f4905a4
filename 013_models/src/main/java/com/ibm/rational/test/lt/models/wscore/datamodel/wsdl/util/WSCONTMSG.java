/*
 * Holds localized message strings: the static initializer has NLS fill each public static String
 * field from the bundle named after this class.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.util;

import org.eclipse.osgi.util.NLS;

public class WSCONTMSG extends NLS {
	static {
		String bundleName = WSCONTMSG.class.getName();
		NLS.initializeMessages(bundleName, WSCONTMSG.class);
	}

	
	/**
	 * <b>Keyword : WSDL_TRANSPORT_EXCEPTION </b>
	 */
	public static String WSDL_TRANSPORT_EXCEPTION;
}
