/*
 * Binds its public static String fields to the message bundle named after this class.
 */
package com.ibm.rational.test.lt.report.moeb;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	public static String MOBILE_WEBUI_REPORT;
	
	static {
		NLS.initializeMessages(Messages.class.getName(), Messages.class);
	}
}
