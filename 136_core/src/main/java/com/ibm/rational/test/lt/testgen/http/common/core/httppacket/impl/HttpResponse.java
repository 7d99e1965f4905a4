/*
 * Response side of an exchange. setFirstLine splits the status line into version, status code and
 * optional reason phrase. The setters keep the inherited size in step with each field's character
 * length. getFirstLine rebuilds the line from the stored fields.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl;

import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpResponse;

/**
 * Representation of an http user response
 */
public class HttpResponse extends BasicHttpMessage implements IHttpResponse {

	/**
	 * The version and reason start as "", so the setters can subtract their length on the first
	 * call.
	 */
	private static final long serialVersionUID = 4908353946834519958L;
	
	/**
	 * The http version
	 */
	private String httpVersion = ""; //$NON-NLS-1$
	
	/**
	 * The status code
	 */
	private short statusCode;
	
	/**
	 * A text message
	 */
	private String message = ""; //$NON-NLS-1$

	/**
	 * Constructor
	 */
	public HttpResponse() {
	}
	
	@Override
	public String getHttpVersion() {
		return httpVersion;
	}

	@Override
	public short getStatusCode() {
		return statusCode;
	}

	@Override
	public String getReasonPhrase() {
		return message;
	}

	
	/**
	 * Parses the code as a short. "200" gives 200. "abc" or a value beyond the short range is
	 * wrapped in NotHttpException.
	 */
	public void setStatusCode(String statusCode) throws NotHttpException {
		try {
			short val = Short.parseShort(statusCode);
			setStatusCode(val);
		} catch (NumberFormatException e) {
			throw new NotHttpException(e);
		}
	}
	
	public void setStatusCode(short statusCode) {
		// A code of 0 counts as unset, so nothing is subtracted. Setting 200 then 404 changes size
		// by +3, then -3 and +3.
		if (this.statusCode != 0)
			size -= Short.toString(this.statusCode).length();
		this.statusCode = statusCode;
        size += Short.toString(statusCode).length();
	}
	
	public void setHttpVersion(String httpVersion) {
		if (this.httpVersion != null)
			size -= this.httpVersion.length();
		this.httpVersion = httpVersion;
        size += httpVersion.length();
	}
	
	public void setReasonPhrase(String message) {
		if (this.message != null)
			size -= this.message.length();
		this.message = message;
        size += message.length();
	}
	
	
	
	/**
	 * Parse the first line of an http response: version, status code and reason
	 * phrase
	 */
	 public void setFirstLine(String firstLine) throws NotHttpException 
	 {
	        if (firstLine == null)
            {
	            // A null line throws IllegalStateException here, while the request side throws
	            // IllegalArgumentException.
	            throw new IllegalStateException();
            }

		// "HTTP/1.1 200 OK" gives "HTTP/1.1", 200 and "OK". "HTTP/1.1 204" has two parts and gets
		// an empty reason. The version and code are not trimmed, but the reason is.
		String[] ret = firstLine.split(" ", 3);
		if (ret.length < 2) {
			throw new NotHttpException("Parsing response first line: " + firstLine);
		}

        setHttpVersion(ret[0]);
        setStatusCode(ret[1]);
        if (ret.length == 3) {
        	setReasonPhrase(ret[2].trim());
        } else {
        	setReasonPhrase("");
        }
	 }

	@Override
	public String getFirstLine() {
		StringBuilder sb = new StringBuilder();
		sb.append(getHttpVersion());
		sb.append(" ");
		// The separating spaces are always written, so an empty reason leaves a trailing space, as
		// in "HTTP/1.1 204 ".
		sb.append(getStatusCode());
		sb.append(" ");
		sb.append(getReasonPhrase());
		return sb.toString();
	}

}
