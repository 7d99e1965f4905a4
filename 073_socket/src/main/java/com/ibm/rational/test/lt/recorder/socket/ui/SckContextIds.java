package com.ibm.rational.test.lt.recorder.socket.ui;

/**
 * Context doc id for the plugin
 * 
 */
public final class SckContextIds {

	/**
	 * Every context id below starts with this prefix, so changing it changes all of them.
	 */
	private final static String PREFIX = "com.ibm.rational.test.lt.recorder.socket."; //$NON-NLS-1$
	
	// test suite location
	public static final String TEST_SUITE_LOCATION = PREFIX + "krtw0010"; //$NON-NLS-1$
	
	// recorder settings
	public static final String RECORDER_SETTINGS   = PREFIX + "krtw0020"; //$NON-NLS-1$
	
	// privacy warning
	public static final String PRIVACY_WARNING     = PREFIX + "krtw0030"; //$NON-NLS-1$
	
}
