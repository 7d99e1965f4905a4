/*
 * Holds the localized strings for the recording session content page: packet count labels, start,
 * switch and end times, filter, annotation navigation and the details title. The static block
 * fills each public field from the bundle by field name.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.editors.content;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.recorder.ui.internal.editors.content.messages"; //$NON-NLS-1$
	public static String CONTENT_PART_PACKET;
	public static String CONTENT_PART_PACKETS;
	public static String CONTENT_PART_PACKETS_FILTERED;
	public static String CONTENT_PART_START_TIME;
	public static String CONTENT_PART_SWITCH_TIME;
	public static String CONTENT_PART_END_TIME;
	public static String CONTENT_PART_FILTER;
	public static String CONTENT_PART_GOTO_NEXT_ANN;
	public static String CONTENT_PART_GOTO_PREV_ANN;
	public static String PACKET_DETAILS_TITLE;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
