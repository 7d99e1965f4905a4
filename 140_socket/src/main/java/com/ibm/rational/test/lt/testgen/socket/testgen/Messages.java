/*
 * Message texts for the test generator. Eclipse NLS fills each public field from the properties
 * bundle named after this class. Placeholders are filled later with Messages.bind.
 */
package com.ibm.rational.test.lt.testgen.socket.testgen;

import org.eclipse.osgi.util.NLS;

class Messages extends NLS {
	
	public static String PRODUCT_NAME;
	public static String SERVER_SIDE_BEHAVIOR_UNSUPPORTED;
	public static String NON_EXISTING_SOCKET_CONNECTION;
	public static String UDP_UNSUPPORTED;
	public static String PROTOCOL_FAMILY_UNSUPPORTED;
	public static String PROTOCOL_FAMILIES_UNSUPPORTED;
	public static String COMMENT_FOR_FILTERED_OUT_CONNECTION;
	public static String COMMENT_FOR_FILTERED_OUT_CONNECTIONS;
	public static String ADVICE_FOR_FILTERED_OUT_CONNECTION;
	public static String SOCKS_PROXY_APPLICATION_NAME;
	
	static {
		// initialize static resources
		String bundleName = Messages.class.getName();
		// Uses this class's own name as the bundle base name, so the properties file must sit
		// beside it with the same name.
		NLS.initializeMessages(bundleName, Messages.class);
	}
}
