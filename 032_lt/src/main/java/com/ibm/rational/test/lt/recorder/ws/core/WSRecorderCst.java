package com.ibm.rational.test.lt.recorder.ws.core;

public class WSRecorderCst {

	public final static String CONFIG_PARAMS_SEPARATOR = "<";//$NON-NLS-1$
	public final static String CONFIG_PARAM_ENTRY = ">";//$NON-NLS-1$
	public final static String WSDL_PATHES = "WSDL_PATHES";//$NON-NLS-1$
	public final static String XSD_PATHES = "XSD_PATHES";//$NON-NLS-1$
	public final static String HTTPS_ENDPOINTS = "HTTPS_ENDPOINTS";//$NON-NLS-1$
	public final static String ADDED_ENDPOINTS = "ADDED_ENDPOINTS";//$NON-NLS-1$
	public final static String WSDL_PATHES_SEPARATOR = ";";//$NON-NLS-1$
	public final static String LAUNCH_WTP_WEB_SERVICES_EXPLORER = "LAUNCH_WTP_WEB_SERVICES_EXPLORER";//$NON-NLS-1$
	public final static String SERVER_KEYSTORE_PATH = "SERVER_KEYSTORE_PATH";//$NON-NLS-1$
	public final static String SERVER_KEYSTORE_PASSWORD = "SERVER_KEYSTORE_PASSWORD";//$NON-NLS-1$
	public final static String SSL_CONFIGURATIONS = "SSL_CONFIGURATIONS";//$NON-NLS-1$
	public final static String MESSAGES_PARAM_SEPARATOR = "#";//$NON-NLS-1$
	
	/*
	 * Currently supported recorders
	 */
	public final static String WS_HTTP_RECORDER_ID = "com.ibm.rational.test.lt.recorder.ws.proxy.WSHttpProxyRecorder";//$NON-NLS-1$
	public final static String WS_HTTP_FROM_WSDL_RECORDER_ID = "com.ibm.rational.test.lt.recorder.ws.proxy.WSHttpProxyRecorderFromWSDL";//$NON-NLS-1$
	public final static String WS_FROM_USTC_RECORDER_ID = "com.ibm.rational.test.lt.recorder.ws.ustc";//$NON-NLS-1$
	
	
	public final static String WS_HTTP_PROXY_PORT = "WS_HTTP_PROXY_PORT";//$NON-NLS-1$
	public final static String WS_HTTP_PROXY_TIMEOUT = "WS_HTTP_PROXY_TIMEOUT";//$NON-NLS-1$
	public final static String HTTP_PROXY_HOST = "http.proxyHost";//$NON-NLS-1$
	public final static String HTTP_PROXY_PORT = "http.proxyPort";//$NON-NLS-1$
	public final static String HTTP_NON_PROXY_HOSTS = "http.nonProxyHosts";	//$NON-NLS-1$
	public final static String HTTPS_PROXY_HOST = "https.proxyHost";  //$NON-NLS-1$
	public final static String HTTPS_PROXY_PORT = "https.proxyPort";  //$NON-NLS-1$
	public final static String HTTPS_NON_PROXY_HOSTS = "https.nonProxyHosts"; //$NON-NLS-1$
	public final static String WS_ORIGINAL_HTTP_RECORDER_ID = "com.ibm.rational.test.lt.recorder.ws.proxy.WSOriginalHttpProxyRecorder";  //$NON-NLS-1$
	public final static String UTF_8 = "UTF-8"; //$NON-NLS-1$
	
	public final static int DEFAULT_PROXY_RECORDER_PORT = 1080;
	public final static int DEFAULT_PROXY_RECORDER_TIMEOUT = 30000;
	
	/**
	 * If present, the proxy must be launched in single-threaded mode
	 */
	public final static String SINGLE_THREAD_KEY = "SINGLE_THREADED_PROXY"; //$NON-NLS-1$
	public final static String SINGLE_THREAD_ARG = " -D"+SINGLE_THREAD_KEY+"=true "; //$NON-NLS-1$ //$NON-NLS-2$
	
	/**
	 * If present, the proxy must be launched tracing Proxy messages, using the given level
	 */
	public final static String TRACING_KEY = "TRACING_LEVEL";
}
