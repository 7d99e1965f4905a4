/*
 * Holds the name templates that WebSocketTestGenerator2 binds with a connection name and, for all
 * templates except the dummy name, an index.
 */
package com.ibm.rational.test.lt.testgen.websocket.internal.testgen;

import org.eclipse.osgi.util.NLS;

public class WebSocketTestGeneratorMessages extends NLS {
	
	private static final String BUNDLE_NAME = WebSocketTestGeneratorMessages.class.getName();
	
	static {
		// Eclipse NLS fills each public static String field from the properties bundle named
		// BUNDLE_NAME, here the class's own qualified name, when the class loads.
		NLS.initializeMessages(BUNDLE_NAME, WebSocketTestGeneratorMessages.class);
	}

    public static String DUMMY_REQUEST_NAME;
    public static String BINARY_REQUEST_NAME_2;
    public static String TEXT_REQUEST_NAME_2;
    public static String CONTINUE_REQUEST_NAME_2;
    public static String BINARY_RESPONSE_NAME_2;
    public static String TEXT_RESPONSE_NAME_2;
    public static String CONTINUE_RESPONSE_NAME_2;
    public static String PING_REQUEST_NAME;
    public static String PING_RESPONSE_NAME;
    public static String PONG_REQUEST_NAME;
    public static String PONG_RESPONSE_NAME;
    public static String CLOSE_REQUEST_NAME;
    public static String CLOSE_RESPONSE_NAME;
    
}
