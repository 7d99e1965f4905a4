/*
 * Loads the localized strings into the static fields through NLS, from a bundle named after this
 * class.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.prereq;

import org.eclipse.osgi.util.NLS;

class Messages extends NLS {

	public static String RECORDER_UNAVAILABLE, EXTERNAL_APPLICATION_RECORDING_NOT_SUPPORTED;

	static {
		final String bundleName = Messages.class.getName();
		NLS.initializeMessages(bundleName, Messages.class);
	}

}
