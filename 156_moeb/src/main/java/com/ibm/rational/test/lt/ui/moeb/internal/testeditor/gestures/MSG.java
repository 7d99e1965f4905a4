/*
 * Holds the localized strings for the gesture editor block. The static initializer fills each
 * public field from the message bundle named after this class when the class loads.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.gestures;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
	static {
		// initialize resource bundle
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}

	public static String GestureType_name;

	public static String GEB_gesture_label;
	public static String GEB_from_label;

	public static String GEB_chooseAGestureFile_error;
	public static String GEB_gestureFileDoesntExists_error;
	public static String GEB_noGesture_error;

	public static String GEB_selectFile_title;
	public static String GEB_selectFile_message;
	public static String GEB_selectFile_error;
}
