/*
 * When the class loads, NLS binds each public static String field to the key of the same name in
 * the message bundle named after this class.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket.client;

import org.eclipse.osgi.util.NLS;

/**
 * Messages for the socket application client.
 */
@SuppressWarnings("nls")
class Messages
extends NLS {

	static {
		String bundleName = Messages.class.getName();  
		NLS.initializeMessages(bundleName, Messages.class);
	}

	public static String PROGRAM_HAS_EXITED;

	public static String ABOUT_TO_START;
}
