/*
 * Parses an HTTP status line such as "HTTP/1.1 404 Not Found" into version, code and trimmed
 * reason; init returns false because a response cannot change the target.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.http;

public class HttpResponseHeader extends HttpHeader {

	String httpVersion, statusCode, message;
	

	@Override
	protected boolean init() {
		if (firstLine == null)
			throw new IllegalStateException();

		String[] ret = firstLine.split(" ", 3);
		if (ret.length < 3)
			throw new IllegalStateException();

		httpVersion = ret[0];
		statusCode = ret[1];
		message = ret[2].trim();
		return false;
	}

	public String getReturnCode() {
		return statusCode;
	}

	public String getHttpVersion() {
		return httpVersion;
	}

}
