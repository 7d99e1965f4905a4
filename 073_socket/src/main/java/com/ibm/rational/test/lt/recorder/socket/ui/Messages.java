package com.ibm.rational.test.lt.recorder.socket.ui;

import org.eclipse.osgi.util.NLS;

class Messages extends NLS {
	private static final String BUNDLE_NAME = Messages.class.getName();
	
	public static String SECURE_RECORDER_PAGE_TITLE;
	
	public static String SECURE_RECORDER_PAGE_DESCR;

	public static String SECURE_TOGGLE;

	public static String PROXY_PAGE_SECURITY;
	
	public static String RPT_CERTIFICATE_SENTENCE;
	
	public static String TITLE_DIALOG_COPYING;
	
	public static String MESSAGE_WARNING_COPYING;

	public static String MESSAGE_ERROR_COPYING;

	
	static {
		// Fills each public static String field from the key of the same name in the bundle named
		// after this class.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
