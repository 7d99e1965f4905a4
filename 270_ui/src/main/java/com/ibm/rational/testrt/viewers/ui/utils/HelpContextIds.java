/*
 * Collects the help context identifiers for the viewer dialogs as public string constants, grouped
 * by comment into filter, cut and paste, curves, configuration and trace dialogs. Each value is a
 * fixed id string; the class holds no state or logic.
 */
package com.ibm.rational.testrt.viewers.ui.utils;

public class HelpContextIds {
	// Qvi
	public final static String DLG_QVI_EDIT_FILTER = "com.ibm.rational.testrt.viewers.ui.wvdg0010"; //$NON-NLS-1$
	// Rtx
	public final static String DLG_RTX_PASTE = "com.ibm.rational.testrt.viewers.ui.wvdg0100"; //$NON-NLS-1$
	public final static String DLG_RTX_CUT = "com.ibm.rational.testrt.viewers.ui.wvdg0110"; //$NON-NLS-1$
	// Other
	public final static String DLG_CURVES_DEFINITION = "com.ibm.rational.testrt.viewers.ui.wvdg0120"; //$NON-NLS-1$
	public final static String DLG_CONFIGURATION = "com.ibm.rational.testrt.viewers.ui.wvdg0130"; //$NON-NLS-1$
	// Trc
	public final static String DLG_TRC_EDIT_FILTER = "com.ibm.rational.testrt.viewers.ui.wvdg0200"; //$NON-NLS-1$
	public final static String DLG_TRC_EDIT_TRIGGER = "com.ibm.rational.testrt.viewers.ui.wvdg0210"; //$NON-NLS-1$
	public final static String DLG_TRC_ADD_TIME_STAMP = "com.ibm.rational.testrt.viewers.ui.wvdg0220"; //$NON-NLS-1$
	public final static String DLG_TRC_THREAD_PROPERTIES = "com.ibm.rational.testrt.viewers.ui.wvdg0230"; //$NON-NLS-1$
}
