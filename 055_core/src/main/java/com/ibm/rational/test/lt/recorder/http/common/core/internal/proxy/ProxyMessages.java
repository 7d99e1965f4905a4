/*
 * Holds the proxy's user-facing message texts as public static fields that NLS fills from a
 * resource bundle when the class is first loaded; the proxy threads read them, for example binding
 * the port number into HTTP_PROXY_STARTING.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy;

import org.eclipse.osgi.util.NLS;

public class ProxyMessages extends NLS {
    static {
        // initialize resource bundle
        final String bundleName = ProxyMessages.class.getName();
        // The bundle base name is the fully qualified class name, so the properties file lives in
        // this package, and each field gets the value of the key with the same name.
        NLS.initializeMessages(bundleName, ProxyMessages.class);
    }

    public static String RECORDED_STUFF;
    
    public static String RECORDING_PORT_IN_USE;
    
    
    public static String HTTP_PROXY_STARTING;
    public static String HTTP_PROXY_STOPPING;
    public static String HTTP_PROXY_STOPPED;
    
    public static String SOCKS_PROXY_STARTING;
    public static String SOCKS_PROXY_STOPPING;
    public static String SOCKS_PROXY_STOPPED;
    
    public static String SOCKS_RECORDER_TESTKEYS_NOT_FOUND;
    public static String SOCKS_RECORDER_CLIENTSIDE_READER_EXCEPTION;
	public static String SOCKS_RECORDER_SSL_SPYSOCKET_EXCEPTION;
	public static String SOCKS_RECORDER_CREATING_CLIENTSIDEREADER;
	public static String SOCKS_RECORDER_SSL_ATTEMPTED_ERR_MESSAGE;
}
