/*
 * Message holder for the names of socket model objects. At class load its static block has NLS
 * fill each public static String field with the value of the same-named key in the messages
 * bundle.
 */
package com.ibm.rational.test.lt.core.socket.model.util;

import org.eclipse.osgi.util.NLS;

/**
 * Names of the socket model objects, filled by NLS from messages.properties beside this class.
 */
public class Messages extends NLS {

	/**
	 * Base name of the bundle; NLS looks for messages.properties and its locale variants in this
	 * package.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.core.socket.model.util.messages"; //$NON-NLS-1$

	public static String UNKNOWN_CONNECTION;
	public static String SHORT_UNKNOWN_CONNECTION;
	public static String SHORT_POSITION_PREFIX;
	public static String ENDPOINT;
	public static String ENDPOINT_WITH_RANK;
	public static String CONNECT_TO_;
	public static String SEND_TO_;
	public static String RECEIVE_FROM_;
	public static String CLOSE_OF_;
	public static String SECURE_UPGRADE_OF_;
	public static String CONTENT_VP_;
	public static String SIZE_VP_;
	public static String CUSTOM_VP_;
	public static String CLIENT_PROCESS_;
	public static String CLIENT_PROCESS_DESCRIPTION;
	public static String SHORT_CONNECT;
	public static String SHORT_SEND;
	public static String SHORT_RECEIVE;
	public static String SHORT_CLOSE;
	public static String SHORT_SECURE_UPGRADE;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
