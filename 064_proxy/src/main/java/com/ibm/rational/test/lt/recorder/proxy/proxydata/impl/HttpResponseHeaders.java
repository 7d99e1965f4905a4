/*
 * Parses an HTTP status line into version, numeric status code and reason phrase. Headers come
 * from the superclass, and only the parsed parts have getters here.
 */
package com.ibm.rational.test.lt.recorder.proxy.proxydata.impl;

import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpResponseHeaders;

public class HttpResponseHeaders extends HttpMessageHeaders implements IHttpResponseHeaders {

	private String httpVersion;
	private short statusCode;
	private String message;

	public String getHttpVersion() {
		return httpVersion;
	}

	public short getStatusCode() {
		return statusCode;
	}

	public String getReasonPhrase() {
		return message;
	}
	
	@Override
	public void setFirstLine(String firstLine) {
		if (firstLine == null)
			throw new IllegalStateException("Parsing null response first line");
		this.firstLine = firstLine;
		String[] ret = firstLine.split(" ", 3);
		// "HTTP/1.1 200 Not Found" yields the reason "Not Found". "HTTP/1.1 200" yields an empty
		// reason. A line with no space throws, after firstLine has already been stored.
		if (ret.length < 2)
			throw new IllegalStateException("Parsing response first line: "
					+ firstLine);
		else if (ret.length == 2) {
			//sometimes the message is not present -> add an empty string
			setHttpVersion(ret[0]);
			setStatusCode(ret[1]);
			setReasonPhrase("");
		}
		else if (ret.length >= 3) {
			setHttpVersion(ret[0]);
			setStatusCode(ret[1]);
			setReasonPhrase(ret[2].trim());
		}		
	}

	private void setStatusCode(String statusCode) {
		// A non-numeric code, or one above 32767, makes parseShort throw NumberFormatException, so
		// the caller sees a parse failure rather than a default code.
		short val = Short.parseShort(statusCode);
		setStatusCode(val);
	}

	private void setStatusCode(short statusCode) {
		this.statusCode = statusCode;
	}

	private void setHttpVersion(String httpVersion) {
		this.httpVersion = httpVersion;
	}

	private void setReasonPhrase(String message) {
		this.message = message;
	}

}
