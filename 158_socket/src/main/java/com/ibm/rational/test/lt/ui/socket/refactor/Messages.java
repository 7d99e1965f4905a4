/*
 * Socket split-test refactoring strings, loaded into these fields from the bundle named after this
 * class.
 */
package com.ibm.rational.test.lt.ui.socket.refactor;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	public static String SPLIT_SOCKET_TEST;
	public static String SPLIT_SOCKET_TEST_CREATE_REFERENCES;
	public static String SPLIT_SOCKET_TEST_CREATE_ONE_REFERENCE;
	
	static {
		String bundleName = Messages.class.getName();
		NLS.initializeMessages(bundleName, Messages.class);
	}

}
