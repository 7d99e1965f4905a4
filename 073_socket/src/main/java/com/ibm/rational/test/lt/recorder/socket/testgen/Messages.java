/*
 * Holds localized message strings. The static block has NLS fill each public static String field
 * from the resource bundle named after this class, matching keys to field names.
 */
package com.ibm.rational.test.lt.recorder.socket.testgen;

import org.eclipse.osgi.util.NLS;

class Messages extends NLS
{
	public static String PRODUCT_NAME;
	public static String SERVER_SIDE_BEHAVIOR_UNSUPPORTED;
	public static String NON_EXISTING_SOCKET_CONNECTION;

	public static String UDP_UNSUPPORTED;
	public static String PROTOCOL_FAMILY_UNSUPPORTED;
	public static String PROTOCOL_FAMILIES_UNSUPPORTED;
	public static String COMMENT_FOR_FILTERED_OUT_CONNECTION;
	public static String COMMENT_FOR_FILTERED_OUT_CONNECTIONS;
	public static String ADVICE_FOR_FILTERED_OUT_CONNECTION;
	
	static
	{
		// initialize resource bundle
		String bundleName = Messages.class.getName();
		NLS.initializeMessages(bundleName, Messages.class);
	}
}
