/*
 * Localized strings for the recorder client UI. The static block fills each public static field
 * from the messages bundle entry whose key matches the field name, as NLS does.
 */
package com.ibm.rational.test.lt.recorder.moeb.client;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.recorder.moeb.client.messages"; //$NON-NLS-1$

	public static String MoebClientContributor_TERMINATED_MESSAGE;
	public static String MoebClientContributor_RUNNING_MESSAGE;
	public static String MoebClientContributor_MESSAGE2;
	public static String MoebClientContributor_MESSAGE3;

	public static String MoebPacketDetailControl_SCREEN_CAPTURE_LABEL;
	public static String MoebPacketDetailControl_SIZE_LABEL;
	public static String MoebPacketDetailControl_TYPE_LABEL;

	public static String MoebPacketUiContributor_PACKET_LABEL;

	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The private constructor keeps the class from being instantiated, so only its static fields
	 * are used.
	 */
	private Messages() {
	}
}
