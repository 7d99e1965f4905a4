package com.ibm.rational.test.lt.core.websocket.model.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.configuration.IConnectionElement;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketElement;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * Where WebSocket elements stand among the HTTP elements of a test: the connection records they
 * are on, and the HTTP requests that open those connections (upgraded to WebSocket).
 */
public class WebSocketUtil {

	/** The status of a response that switches the connection to the protocol asked for. */
	private static final int SWITCHING_PROTOCOLS = 101;

	public static boolean isHttpPage(CBActionElement element) {
		return element instanceof HTTPPage;
	}

	public static boolean isHttpRequest(CBActionElement element) {
		return element instanceof HTTPRequest;
	}

	/** @return the HTTP page that holds the element, or null */
	public static HTTPPage getHttpPage(CBActionElement element) {
		for (CBActionElement e = element == null ? null : element.getParent(); e != null; e = e.getParent()) {
			if (e instanceof HTTPPage) {
				return (HTTPPage) e;
			}
		}
		return null;
	}

	/** @return the connection record of the test that the element's connection info names, or null */
	public static ConnectionRecord getConnectionRecord(WebSocketElement element) {
		CBTest test = BehaviorUtil.getTest(element);
		CBActionElement record = test == null ? null : BehaviorUtil.findElementInTest(test, element.getConnectionInfo());
		return record instanceof ConnectionRecord ? (ConnectionRecord) record : null;
	}

	/**
	 * An HTTP request opens a WebSocket connection when it asks for the upgrade to WebSocket and
	 * its response switches protocols.
	 */
	public static boolean isValidWebSocketHttpRequest(IConnectionElement element) {
		if (!(element instanceof HTTPRequest)) {
			return false;
		}
		HTTPRequest request = (HTTPRequest) element;
		if (request.getResponse() == null || request.getResponse().getStatusCode() != SWITCHING_PROTOCOLS) {
			return false;
		}
		for (HTTPRequestHeader header : request.getHeaders()) {
			if ("Upgrade".equalsIgnoreCase(header.getName()) && "websocket".equalsIgnoreCase(header.getValue())) { //$NON-NLS-1$ //$NON-NLS-2$
				return true;
			}
		}
		return false;
	}

	/** A connection record is a WebSocket connection when one of its requests opens it as one. */
	public static boolean isValidWebSocketConnectionRecord(ConnectionRecord record) {
		if (record == null) {
			return false;
		}
		for (IConnectionElement element : record.getElemsOnConnection()) {
			if (isValidWebSocketHttpRequest(element)) {
				return true;
			}
		}
		return false;
	}

	/** @return whether the test that holds the element has a WebSocket connection */
	public static boolean websocketConnectionExists(Object element) {
		for (ConnectionRecord record : getConnectionRecords(element)) {
			if (isValidWebSocketConnectionRecord(record)) {
				return true;
			}
		}
		return false;
	}

	/** @return the connection records of the test holding the element that are no WebSocket connections */
	public static List<ConnectionRecord> getInvalidConnectionRecord(Object element) {
		List<ConnectionRecord> invalid = new ArrayList<ConnectionRecord>();
		for (ConnectionRecord record : getConnectionRecords(element)) {
			if (!isValidWebSocketConnectionRecord(record)) {
				invalid.add(record);
			}
		}
		return invalid;
	}

	/** @return the size in bytes of the element's payload: its text in UTF-8, or its binary data */
	public static long getContentSize(CBActionElement element) {
		if (!(element instanceof WebSocketElement)) {
			return 0;
		}
		WebSocketElement websocketElement = (WebSocketElement) element;
		if (websocketElement.isTextFormat()) {
			String text = websocketElement.getTextData();
			return text == null ? 0 : text.getBytes(StandardCharsets.UTF_8).length;
		}
		String binary = websocketElement.getBinaryData();
		return binary == null ? 0 : Base64.getDecoder().decode(binary).length;
	}

	private static List<ConnectionRecord> getConnectionRecords(Object element) {
		List<ConnectionRecord> records = new ArrayList<ConnectionRecord>();
		CBTest test = element instanceof EObject ? BehaviorUtil.getTest((EObject) element) : null;
		if (test instanceof LTTest && ((LTTest) test).getTestSupport() != null) {
			for (CBActionElement config : ((LTTest) test).getTestSupport().getConfigConnections().getElements()) {
				if (config instanceof ConfigConnection) {
					records.addAll(((ConfigConnection) config).getConnections());
				}
			}
		}
		return records;
	}
}
