/*
 * Holds the localized strings of the recorder views: NLS.initializeMessages, run once in the
 * static block, fills each public static String field from the bundle entry of the same name. The
 * private constructor keeps the class from being instantiated.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.views;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.recorder.ui.internal.views.messages"; //$NON-NLS-1$
	
	public static String REC_CONTROL_CLIENTS_NODE;
	public static String REC_CONTROL_RECORDERS_NODE;	
	public static String REC_CONTROL_NAME_COLUMN;
	public static String REC_CONTROL_STATE_COLUMN;
	
	public static String REC_VIEW_REMOVE_SESSION;
	public static String REC_VIEW_REMOVE_ALL;	
	public static String REC_VIEW_NO_ACTIVE_SESSION;
	public static String REC_VIEW_SHOW_PREVIOUS;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
