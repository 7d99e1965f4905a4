package com.ibm.rational.test.lt.core.websocket.model.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;

/**
 * Where WebSocket elements stand among the HTTP elements of a test.
 */
public class WebSocketUtil {

	public static boolean isHttpPage(CBActionElement element) {
		return element instanceof HTTPPage;
	}

	public static boolean isHttpRequest(CBActionElement element) {
		return element instanceof HTTPRequest;
	}
}
