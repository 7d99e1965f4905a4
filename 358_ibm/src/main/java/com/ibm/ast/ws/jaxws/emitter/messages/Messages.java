/*
 * Fills the public static String fields below from a properties bundle when this class is first
 * loaded. NLS matches each field to the key of the same name.
 */
package com.ibm.ast.ws.jaxws.emitter.messages;

import org.eclipse.osgi.util.NLS;

/**
 * The JAX-WS emitter's messages, from messages.properties beside this class.
 */
public class Messages extends NLS {
	/**
	 * This is a base name that is resolved to a properties file.
	 */
	private static final String BUNDLE_NAME = "com.ibm.ast.ws.jaxws.emitter.messages.messages"; //$NON-NLS-1$

	public static String MSG_ERROR_NO_RUNTIME;
	public static String MSG_WSTOOL_ERR;
	public static String MSG_ERROR_WSGEN;
	public static String MSG_JOB_PROGRESS_XJC;
	public static String MSG_PROGRESS_WSIMPORT;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
