/*
 * Builds context identifiers by joining the plug-in ID, a dot and a local key.
 */
package com.ibm.rational.test.lt.recorder.socket;

public final class SocketRecorderContextIds {
	private static final String PREFIX = Activator.PLUGIN_ID + "."; //$NON-NLS-1$
	public static final String SECURE_RECORDER_PAGE = PREFIX + "crnw0070"; //$NON-NLS-1$
}
