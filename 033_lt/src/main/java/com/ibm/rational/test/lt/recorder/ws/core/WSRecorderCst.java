/*
 * Holds the shared string constants for the recorders: preference keys, separators for packing
 * several values into one string, recorder identifiers, the standard JVM proxy property names and
 * a charset name. The class has no methods and holds no mutable state.
 */
package com.ibm.rational.test.lt.recorder.ws.core;

/**
 * This class hosts constants used by the WS recorders.
 *
 */
 
public class WSRecorderCst {
	// Constants for the recorder preferences : BEGIN
	public static final String 		CONFIG_PARAMS_SEPARATOR = "<";
    public static final String 		CONFIG_PARAM_ENTRY = ">";

	public static final String 		WSDL_PATHES = "WSDL_PATHES";
	public static final String 		XSD_PATHES = "XSD_PATHES";
	
	// Preferences for HTTPS support : BEGIN
	public final static String 		HTTPS_ENDPOINTS = "HTTPS_ENDPOINTS";
	// Preferences for HTTPS support : END
	
	public final static String	ADDED_ENDPOINTS = "ADDED_ENDPOINTS";

	/** The ';' separator is used to store a list of wsdl pathes in one preference */
	public final static String	WSDL_PATHES_SEPARATOR = ";";

	public final static String LAUNCH_WTP_WEB_SERVICES_EXPLORER = "LAUNCH_WTP_WEB_SERVICES_EXPLORER";

	public final static String SERVER_KEYSTORE_PATH = "SERVER_KEYSTORE_PATH";
	public final static String SERVER_KEYSTORE_PASSWORD = "SERVER_KEYSTORE_PASSWORD";
	public final static String SSL_CONFIGURATIONS = "SSL_CONFIGURATIONS";
		
    
    // Message parameters constants
    public static final String		MESSAGES_PARAM_SEPARATOR	=	"#"; /* Used to store the list of message parameters into one string */

    /**
     * Recorder identifiers take the form of fully qualified class names held as plain strings, so
     * nothing here loads or checks those classes.
     */
    public static final String		WS_HTTP_RECORDER_ID	= "com.ibm.rational.test.lt.recorder.ws.proxy.WSHttpProxyRecorder";
    public static final String		WS_HTTP_FROM_WSDL_RECORDER_ID	= "com.ibm.rational.test.lt.recorder.ws.proxy.WSHttpProxyRecorderFromWSDL";

    public static final String		WS_HTTP_PROXY_PORT = "WS_HTTP_PROXY_PORT";
    public static final String		WS_HTTP_PROXY_TIMEOUT = "WS_HTTP_PROXY_TIMEOUT";

    /**
     * These six values equal the standard Java networking system property names, so they can be
     * passed straight to System.getProperty; WSProbes reads the same names through its own private
     * copies.
     */
    public static final String		HTTP_PROXY_HOST	= "http.proxyHost";
    public static final String		HTTP_PROXY_PORT	= "http.proxyPort";
    public static final String		HTTP_NON_PROXY_HOSTS	= "http.nonProxyHosts";
    public static final String		HTTPS_PROXY_HOST	= "https.proxyHost";
    public static final String		HTTPS_PROXY_PORT	= "https.proxyPort";
    public static final String		HTTPS_NON_PROXY_HOSTS	= "https.nonProxyHosts";
    
    
    public static final String		WS_ORIGINAL_HTTP_RECORDER_ID	= "com.ibm.rational.test.lt.recorder.ws.proxy.WSOriginalHttpProxyRecorder";
    
    public static final String		WS_AXIS_RECORDER_ID	= "com.ibm.rational.test.lt.recorder.ws.axis.WSAxisClientRecorder";
    public static final String		WS_AXIS_CLIENT_PORT	= "WS_AXIS_CLIENT_PORT";
    public static final String		WS_AXIS_ACK_TIMEOUT	= "WS_AXIS_ACK_TIMEOUT";
    public static final String		WS_AXIS_LOCAL_ADDRESS	= "WS_AXIS_LOCAL_ADDRESS";
    public static final String		WS_AXIS_TERMINATE_ON_EXIT = "WS_AXIS_TERMINATE_ON_EXIT";
    public static final String		WS_AXIS_MANUAL_LAUNCH = "WS_AXIS_MANUAL_LAUNCH";
    public static final String		WS_AXIS_LAUNCH_CONFIG    = "WS_AXIS_LAUNCH_CONFIG";
    

    
    
    /**
     * Charset name passed to String.getBytes in WSPacketFactory; every Java platform must support
     * UTF-8, which is why the UnsupportedEncodingException there is not expected.
     */
    public static final String		UTF_8	= "UTF-8";
}
