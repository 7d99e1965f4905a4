/*
 * Holds a response status line as version, status code and reason phrase, parsed by setFirstLine
 * and rebuilt by getFirstLine; headers come from the base class. setFirstLine always returns
 * false, so a response never reports changed server coordinates.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.http;

public class RecorderHttpResponse extends RecorderBasicHttpMessage{

	private String httpVersion; // ex: HTTP/1.1
	private short statusCode; // ex: 200, 404, etc.
	private String message; // ex: Document found (RFC refers to as "Reason-Phrase")

	public String getHttpVersion() {
		return httpVersion;
	}
	public short getStatusCode() {
		return statusCode;
	}
	public String getReasonPhrase() {
		return message;
	}

	public void setStatusCode(String statusCode) {
		// A non-numeric or out-of-range code such as "OK" or "99999" throws NumberFormatException.
		short val = Short.parseShort(statusCode);
		setStatusCode(val);
	}
	public void setStatusCode(short statusCode) {
		this.statusCode = statusCode;
	}
	public void setHttpVersion(String httpVersion) {
		this.httpVersion = httpVersion;
	}
	public void setReasonPhrase(String message) {
		this.message = message;
	}

	@Override
	public boolean setFirstLine(String firstLine) {
		if(firstLine == null)
			throw new IllegalStateException("Parsing null response first line");
		// A limit of 3 keeps spaces in the reason phrase, e.g. "HTTP/1.1 404 Not Found" gives the
		// reason "Not Found".
		String[] ret = firstLine.split(" ",3); // third part can contain a space
		if(ret.length < 3)
			throw new IllegalStateException("Parsing response first line: "+firstLine);
		
		setHttpVersion(ret[0]);
		setStatusCode(ret[1]);
		setReasonPhrase(ret[2].trim());
		return false;
	}
	
	@Override
	public String getFirstLine() {
		StringBuilder sb = new StringBuilder();
		sb.append(getHttpVersion());
		sb.append(" ");
		sb.append(getStatusCode());
		sb.append(" ");
		sb.append(getReasonPhrase());
		return sb.toString();
	}
}
