package com.ibm.rational.test.lt.models.wscore.transport.http.impl;

import com.ibm.rational.test.lt.models.wscore.transport.common.impl.MessageContent;

import java.util.HashMap;
import java.util.Map;

/**
 * An HTTP response as the transport reads it: its status line, its headers (names in lower case, with the
 * status code and message as the "status" and "status_message" headers) and its content.
 */
public class HTTPResponse extends MessageContent {

	private int statusCode;
	private boolean statusSet = false;
	private String statusMessage;
	private final Map<String, String> headers = new HashMap<String, String>();

	public int getStatusCode() {
		return statusCode;
	}

	/** Sets the status code of the status line; the lines that follow are headers. */
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
		this.statusSet = true;
	}

	/** True once the status line has been read. */
	public boolean isStatusSet() {
		return statusSet;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	/** The value of the header, whatever the case of its name; null when the response has none. */
	public String getHeader(String name) {
		return name == null ? null : headers.get(name.toLowerCase());
	}

	public Map getHeaders() {
		return headers;
	}

	/** Forgets the status line, the headers and the content, for the response that follows an interim one. */
	@Override
	public void reset() {
		super.reset();
		statusCode = 0;
		statusSet = false;
		statusMessage = null;
		headers.clear();
	}
}
