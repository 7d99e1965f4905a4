package com.ibm.rational.test.lt.recorder.ws.core;

/**
 * Constants for the Web service-related Recorder Agent things
 */
public class WSRecorderCst {
	
	/** List of commands to be sent to a Web service Recorder Agent what to do at Init time following by command arguments */
	public static final String CONFIG_PARAMS_SEPARATOR = "<";
	/**
	 * Separates the key from the value inside one entry, while CONFIG_PARAMS_SEPARATOR separates
	 * entries, as in WS_HTTP_PROXY_PORT>1080<WS_HTTP_PROXY_TIMEOUT>30000. Both are passed to
	 * String.split as regular expressions, so a replacement must not be a regex metacharacter
	 * unless it is quoted.
	 */
	public static final String CONFIG_PARAM_ENTRY = ">";
	public static final String WSDL_PATHES = "WSDL_PATHES";
	public static final String XSD_PATHES = "XSD_PATHES";
	public static final String HTTPS_ENDPOINTS = "HTTPS_ENDPOINTS"; // HTTPS servers detected in the WSDLs
	public static final String ADDED_ENDPOINTS = "ADDED_ENDPOINTS"; // Servers detected in the WSDLs that can be recorded.
	/**
	 * Splits one list value into several paths, so a single path cannot contain a semicolon.
	 */
	public static final String WSDL_PATHES_SEPARATOR = ";";
	public static final String LAUNCH_WTP_WEB_SERVICES_EXPLORER = "LAUNCH_WTP_WEB_SERVICES_EXPLORER";
	public static final String SERVER_KEYSTORE_PATH = "SERVER_KEYSTORE_PATH";
	public static final String SERVER_KEYSTORE_PASSWORD = "SERVER_KEYSTORE_PASSWORD";
	public static final String SSL_CONFIGURATIONS = "SSL_CONFIGURATIONS";
	public static final String MESSAGES_PARAM_SEPARATOR = "#"; // Separates a message key from its parameter in translatable control messages
	
	/** Web service HTTP Recorder Agent ID */
	public static final String WS_HTTP_RECORDER_ID = "com.ibm.rational.test.lt.recorder.ws.proxy.WSHttpProxyRecorder";
	
	/** Web service HTTP from WSDL Recorder Agent ID */
	public static final String WS_HTTP_FROM_WSDL_RECORDER_ID = "com.ibm.rational.test.lt.recorder.ws.proxy.WSHttpProxyRecorderFromWSDL";
	
	/** Web service from USTC Recorder Agent ID */
	public static final String WS_FROM_USTC_RECORDER_ID = "com.ibm.rational.test.lt.recorder.ws.ustc";

	/** Parameters specific to the Web service HTTP Recorder */
	public static final String WS_HTTP_PROXY_PORT = "WS_HTTP_PROXY_PORT";
	public static final String WS_HTTP_PROXY_TIMEOUT = "WS_HTTP_PROXY_TIMEOUT";
	/**
	 * These keys match the standard Java networking system property names, but the recorder reads
	 * them as config entries, not as system properties.
	 */
	public static final String HTTP_PROXY_HOST = "http.proxyHost";
	public static final String HTTP_PROXY_PORT = "http.proxyPort";
	public static final String HTTP_NON_PROXY_HOSTS = "http.nonProxyHosts";
	public static final String HTTPS_PROXY_HOST = "https.proxyHost";
	public static final String HTTPS_PROXY_PORT = "https.proxyPort";
	public static final String HTTPS_NON_PROXY_HOSTS = "https.nonProxyHosts";

	/** Web service original HTTP Recorder Agent ID */
	public static final String WS_ORIGINAL_HTTP_RECORDER_ID = "com.ibm.rational.test.lt.recorder.ws.proxy.WSOriginalHttpProxyRecorder";
	
	/** Web service Axis client Recorder Agent ID */
	public static final String WS_AXIS_RECORDER_ID = "com.ibm.rational.test.lt.recorder.ws.axis.WSAxisClientRecorder";
	
	/** Parameters specific to the Web service Axis client Recorder */
	public static final String WS_AXIS_CLIENT_PORT = "WS_AXIS_CLIENT_PORT";
	public static final String WS_AXIS_ACK_TIMEOUT = "WS_AXIS_ACK_TIMEOUT";
	public static final String WS_AXIS_LOCAL_ADDRESS = "WS_AXIS_LOCAL_ADDRESS";
	public static final String WS_AXIS_TERMINATE_ON_EXIT = "WS_AXIS_TERMINATE_ON_EXIT";
	public static final String WS_AXIS_MANUAL_LAUNCH = "WS_AXIS_MANUAL_LAUNCH";
	public static final String WS_AXIS_LAUNCH_CONFIG = "WS_AXIS_LAUNCH_CONFIG";
	
	public static final String UTF_8 = "UTF-8";
	/**
	 * Used when the config string has no WS_HTTP_PROXY_PORT entry.
	 */
	public static final int DEFAULT_PROXY_RECORDER_PORT = 1080;
	/**
	 * Milliseconds, used when the config string has no WS_HTTP_PROXY_TIMEOUT entry.
	 */
	public static final int DEFAULT_PROXY_RECORDER_TIMEOUT = 30000; // 30 seconds

	public static final String AXIS_RECORDER_PROPERTY_BASE = "com.ibm.rational.test.lt.recorder.ws.axis";
	/**
	 * Resolves to com.ibm.rational.test.lt.recorder.ws.axis.recorderAgentHost. The port, ack
	 * timeout and terminate-on-exit names follow the same pattern.
	 */
	public static final String AXIS_RECORDER_HOST_PROPERTY_NAME = AXIS_RECORDER_PROPERTY_BASE+".recorderAgentHost";
	public static final String DEFAULT_AXIS_RECEIVER_HOST = "localhost";
	public static final String AXIS_RECORDER_PORT_PROPERTY_NAME = AXIS_RECORDER_PROPERTY_BASE+".recorderAgentPort";
	public static final int DEFAULT_AXIS_RECEIVER_PORT = 1092;
	public static final String AXIS_RECORDER_ACK_TIMEOUT_PROPERTY_NAME = AXIS_RECORDER_PROPERTY_BASE+".recorderAckTimeout";
	public static final int DEFAULT_RECORDER_ACK_TIMEOUT = 10000; // 10 seconds
	public static final String AXIS_RECORDER_TERMINATE_ON_EXIT_PROPERTY_NAME = AXIS_RECORDER_PROPERTY_BASE+".recorderTerminateOnExit";
	public static final boolean DEFAULT_AXIS_TERMINATE_ON_EXIT = true;
	
	/**
	 * The proxies only test whether this system property is present, so any value, even false,
	 * selects the multi-threaded proxy.
	 */
	public static final String MULTI_THREAD_KEY = "MULTI_THREADED_PROXY";	
	/**
	 * The leading and trailing spaces let it be concatenated between other command-line arguments.
	 */
	public static final String MULTI_THREAD_ARG = " -D"+MULTI_THREAD_KEY+"=true "; 
}
