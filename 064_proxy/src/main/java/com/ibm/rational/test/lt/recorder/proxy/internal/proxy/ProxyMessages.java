/*
 * Holds the proxy's user-visible message texts. The static block loads a resource bundle named
 * after this class's full name, and Eclipse NLS copies each entry into the public static String
 * field whose name equals its key.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy;

import org.eclipse.osgi.util.NLS;

public class ProxyMessages extends NLS {

	public static String RECORDED_STUFF;
	public static String RECORDER_INVALID_PIN;
	public static String RECORDER_NO_SMARTCARD;
	public static String RECORDING_PORT_IN_USE;
	
	public static String HTTP_PROXY_STARTING, HTTP_PROXY_STOPPING, HTTP_PROXY_STOPPED;
	public static String SOCKS_PROXY_STARTING, SOCKS_PROXY_STOPPING, SOCKS_PROXY_STOPPED;
	public static String SOCKS_RECORDER_TESTKEYS_NOT_FOUND;
	public static String SOCKS_RECORDER_CLIENTSIDE_READER_EXCEPTION;
	public static String SOCKS_RECORDER_SSL_SPYSOCKET_EXCEPTION;
	public static String SOCKS_RECORDER_CREATING_CLIENTSIDEREADER;
	public static String SOCKS_RECORDER_SSL_ATTEMPTED_ERR_MESSAGE;
	public static String BAD_SIZE_READING_CHUNKS;
	public static String CRLF_EXPECTED_READING_CHUNKS;
	
	static {
		// initialize resource bundle
		String bundleName = ProxyMessages.class.getName(); //$NON-NLS-1$
		// Runs once at class initialization, so the fields are filled before any code can read
		// them.
		NLS.initializeMessages(bundleName, ProxyMessages.class);
	}
}
