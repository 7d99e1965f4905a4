package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.http;

import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.HttpHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Headers are kept in insertion order in a list, so repeated names stay as separate entries.
 * Subclasses supply and parse the start line.
 */
public abstract class RecorderBasicHttpMessage {
	
	private List<HttpHeader> headers;

	/**
	 * Allways accept duplicate headers.
	 */
	public RecorderBasicHttpMessage() {
		headers = new ArrayList<HttpHeader>();
	}

	public void addHeader(String key, String val) {
		// There is no check for an existing name, so a second Set-Cookie becomes a second entry.
		headers.add(new HttpHeader(key, val));
	}

	public String getContentLength() {
		return getFirstHeader("content-length");
	}

	public String getTransferEncoding() {
		return getFirstHeader("transfer-encoding");
	}

	public String getConnectionHeader() {
		return getFirstHeader("Connection");
	}

	/**
	 * Names match case-insensitively, so "Content-Length" finds "content-length". Only the first
	 * match is returned, and null when there is none.
	 */
	private String getFirstHeader(String name) {
		for(HttpHeader h: headers)
			if(h.getKey().equalsIgnoreCase(name))
				return h.getValue();
		return null;
	}
	
	/**
	 * Add value at the end of each header named name. If several
	 * headers are named name, the value is added in each header. To avoid
	 * this, call this method only when you know there is only one header
	 * named name.
	 * If there is no header named name, do nothing.
	 */
	public void concatValueToExistingHeader(String name, String value) {
		if(name == null) return;
		// Every header with a matching name gets the value appended. A null value is not rejected
		// here.
		for(HttpHeader h: headers)
			if(h.getKey().equalsIgnoreCase(name))
				h.concatValue(value);
	}

	public abstract boolean setFirstLine(String firstLine);
	
	public abstract String getFirstLine();
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Layout is the start line, then one "key:value" line per header, then an empty CRLF line
		// that ends the header block.
		sb.append(getFirstLine()+"\r\n");
		for(HttpHeader h: headers)
			sb.append(h.getKey()+":"+h.getValue()+"\r\n");
		sb.append("\r\n");
		return sb.toString();
	}
	
	/**
	 * This message gets a new "empty" life, without headers.
	 */
	public void clearHeaders() {
		this.headers.clear();
	}

	/**
	 * Returns a String containing all headers of this message,
	 * each one ended by CRLF. Does not contain the first line.
	 */
	public String getHeadersAsString() {
		// Unlike toString, a space follows the colon here.
		String ret = "";
		for(HttpHeader h: headers)
			ret += h.getKey() + ": " + h.getValue() + "\r\n";
		return ret;
	}
}
