/*
 * Holds the localized labels for the Citrix event filter editor; NLS fills each public static
 * field from a bundle named after this class when the class loads. CETS_filter is the fixed
 * subject, CETS_is and CETS_is_not are the two verb choices, and each *_lbl field labels one entry
 * in the selector's event list.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.ui.testers;

import org.eclipse.osgi.util.NLS;

class Messages extends NLS {

	private static final String BUNDLE_NAME = Messages.class.getName();

	public static String CETS_filter;
	
	public static String CETS_is;
	public static String CETS_is_not;
	
	public static String CETS_mouseMove_lbl;
	public static String CETS_mouseDown_lbl;
	public static String CETS_mouseUp_lbl;
	public static String CETS_mouseDoubleClick_lbl;
	public static String CETS_anyMouseEvent_lbl;

	public static String CETS_keyDown_lbl;
	public static String CETS_keyUp_lbl;
	public static String CETS_anyKeyEvent_lbl;

	public static String CETS_anyWindowEvent_lbl;

	public static String CETS_screenCapture_lbl;
	public static String CETS_screenSync_lbl;
	
	public static String CETS_windowActivate_lbl;
	public static String CETS_windowDeactivate_lbl;
	public static String CETS_windowCreate_lbl;
	public static String CETS_windowDestroy_lbl;
	public static String CETS_windowMove_lbl;
	public static String CETS_windowResize_lbl;
	public static String CETS_windowCaptionChange_lbl;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
