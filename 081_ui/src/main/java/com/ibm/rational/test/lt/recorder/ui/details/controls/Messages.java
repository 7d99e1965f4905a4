/*
 * Holds the localized strings for the detail controls. When the class loads, NLS fills each public
 * static String field from the key of the same name in the bundle named by BUNDLE_NAME. The
 * private constructor stops anyone creating an instance.
 */
package com.ibm.rational.test.lt.recorder.ui.details.controls;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.recorder.ui.details.controls.messages"; //$NON-NLS-1$
	public static String FieldText_true_lbl;
	public static String FieldText_false_lbl;

	public static String FC_text_display_ttip;
	public static String FC_binary_display_ttip;
	public static String FC_title;
	public static String FC_truncated_title;
	public static String FC_truncated_append_text;
	public static String HFC_image_display_ttip;

	public static String FieldRecorder_label;
	public static String FieldRecorder_unknown;

	public static String RecorderPacketDetails_size_lbl;

	public static String ConnectionType_title;
	public static String ConnectionType_connectionTypeId_lbl;

	public static String Connection_title;
	public static String Connection_domainId_lbl;

	
	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
