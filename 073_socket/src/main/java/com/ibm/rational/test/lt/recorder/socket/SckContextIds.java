package com.ibm.rational.test.lt.recorder.socket;

/**
 * Contexts IDs related to the socket recorder, and used in context-sensitive help.
 */
public final class SckContextIds {

   
	/**
	 * Prefix shared by all Help Context IDs related to the socket recorder
	 */
	private static final String PREFIX = "com.ibm.rational.test.lt.recorder.socket."; //$NON-NLS-1$
	

	/**
	 * Help Context ID: <b>Test suite location</b>
	 */
	public static final String TEST_SUITE_LOCATION = PREFIX + "krtw0010"; //$NON-NLS-1$


	/**
	 * Help Context ID: <b>Recorder Settings</b>
	 */
	public static final String RECORDER_SETTINGS = PREFIX + "krtw0020"; //$NON-NLS-1$


	/**
	 * Help Context ID: <b>Privacy Warning</b>
	 */
	public static final String PRIVACY_WARNING = PREFIX + "krtw0030"; //$NON-NLS-1$
}
