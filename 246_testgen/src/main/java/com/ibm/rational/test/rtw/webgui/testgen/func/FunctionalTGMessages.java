/*
 * Holds localized message strings that NLS fills from the same-named properties bundle when the
 * class loads.
 */
package com.ibm.rational.test.rtw.webgui.testgen.func;

import org.eclipse.osgi.util.NLS;

public class FunctionalTGMessages extends NLS {
	public static String IGNORED_PACKET_NULL_APP;
	static {
		NLS.initializeMessages(FunctionalTGMessages.class.getName(), FunctionalTGMessages.class);
	}

	private FunctionalTGMessages(){
		
	}
}
