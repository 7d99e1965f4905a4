/*
 * Holds localized client messages as static string fields, which NLS fills from the named resource
 * bundle when the class loads.
 */
package com.ibm.rational.test.lt.recorder.core.internal.clients;

import org.eclipse.osgi.util.NLS;

public class ClientsMessages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.test.lt.recorder.core.internal.clients.ClientsMessages"; //$NON-NLS-1$

	/**
	 * NLS sets each field to the bundle value whose key matches the field name.
	 */
	public static String MANUAL_START_PROMPT;
	public static String WAITFOR_PATH_NOT_FOUND;
	public static String PROCESS_CLIENT_CLOSE_MESSAGE;
	public static String PROCESS_CLIENT_EXEC_FAILED;
	
	static {
		NLS.initializeMessages(BUNDLE_NAME, ClientsMessages.class);
	}

	private ClientsMessages() {
	}
}
