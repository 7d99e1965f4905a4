/*
 * Localized strings for the screen capture's command bar; the static block has NLS fill each
 * public static String field from the bundle entry whose key is the field's name.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.capture;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.recorder.ui.internal.capture.messages"; //$NON-NLS-1$
	public static String SCRCAP_TITLE;
	public static String SCRCAP_CAPTURE;
	public static String SCRCAP_PEN;
	public static String SCRCAP_OVAL;
	public static String SCRCAP_RECTANGLE;
	public static String SCRCAP_COMMENT;
	public static String SCRCAP_SAVE;
	public static String SCRCAP_CANCEL;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
