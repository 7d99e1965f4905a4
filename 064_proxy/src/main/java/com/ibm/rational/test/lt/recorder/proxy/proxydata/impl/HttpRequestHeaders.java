/*
 * Parses an HTTP request line into method, request URI and version, while header storage and
 * lookup come from the shared superclass.
 */
package com.ibm.rational.test.lt.recorder.proxy.proxydata.impl;

import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpRequestHeaders;

public class HttpRequestHeaders extends HttpMessageHeaders implements IHttpRequestHeaders {

	private String method;
	private String requestURI;
	private String httpVersion;

	public String getMethod() {
		return method;
	}

	public String getRequestURI() {
		return requestURI;
	}

	public String getHttpVersion() {
		return httpVersion;
	}
	
	public void setMethod(String method) {
		this.method = method;
	}

	public void setRequestURI(String file) {
		this.requestURI = file;
	}

	public void setHttpVersion(String httpVersion) {
		this.httpVersion = httpVersion;
	}

	@Override
	public void setFirstLine(String firstLine) {
		if (firstLine == null)
			throw new IllegalArgumentException();
		this.firstLine = firstLine;
		// Splitting at most twice keeps any later spaces in the third part: "get /a HTTP/1.1"
		// gives "GET", "/a", "HTTP/1.1". Fewer than three parts throws. In that case firstLine is
		// already stored but the old parts are kept.
		final String[] ret = firstLine.split(" ", 3);
		if (ret.length < 3)
			throw new IllegalStateException("Parsing request first line: "
					+ firstLine);
		setMethod(ret[0].trim().toUpperCase());
		setRequestURI(ret[1].trim());
		setHttpVersion(ret[2].trim());
	}

}
