package com.ibm.rational.test.lt.ui.ws.layout;

import org.eclipse.osgi.util.NLS;

/** Messages of the layouts of web-service elements in the test editor. */
public class WSLAYOUTMSG extends NLS {
	public static String WLY_AUTOMATIC_NAME_UPDATE;
	public static String WLY_NAMESPACE_AWARE;
	public static String WLY_REQUIRED_NODES;
	public static String WLY_TEST_ATTRIBUTES;
	public static String WLY_TEST_TEXT_NODES;
	public static String WLY_XPATH_QUERY;

	static {
		NLS.initializeMessages(WSLAYOUTMSG.class.getName(), WSLAYOUTMSG.class);
	}

	private WSLAYOUTMSG() {
	}
}
