package com.ibm.rational.test.lt.recorder.http.common.core.internal.proxy.http;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the first line plus headers in insertion order. Subclasses parse the first line in init(),
 * which setFirstLine calls each time the line is set.
 */
public abstract class HttpHeader {

	protected String firstLine;

	protected List<Header> headers = new ArrayList<Header>();
	
	private class Header {
		String key, value;

		public Header(String k, String v) {
			key = k;
			value = v;
		}

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}
		
		public void setValue(String v) {
			value = v;
		}
		
		@Override
		public String toString() {
			return (key + ":" + value); //$NON-NLS-1$
		}
	}

	/**
	 * returns the value of the HTTP Header given in Argument or null if this
	 * header is not in this
	 * 
	 * @param key
	 * @return
	 */
	public String getHeader(String key) {
		if (headers == null)
			return null;
		// The match is case-insensitive, and only the first header with a repeated key is
		// returned.
		for (Header h : headers) {
			if (h.getKey().equalsIgnoreCase(key))
				return h.getValue();
		}
		return null;
	}

	public String getFirstLine() {
		return firstLine;
	}

	public String getHeadersAsString() {
		String ret = ""; //$NON-NLS-1$
		for (Header h : headers) {
			// Every header ends with CRLF. Two headers give "A: 1\r\nB: 2\r\n", with no blank line
			// after the last one.
			ret = ret + h.getKey() + ": " + h.getValue() + "\r\n"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return ret;
	}

	public void addHeader(String key, String value) {
		headers.add(new Header(key, value));
	}
	/**
	 * Adds the string 'value' after the actual value of the header whose key is 'key'
	 * @param key
	 * @param value
	 */
	public void addToHeader(String key, String value) {
		// This appends to every header with the key, not just the first. No header is created when
		// none matches.
		for (Header h : headers) {
			if (h.getKey().equalsIgnoreCase(key)) {
				h.setValue(h.getValue()+value);
			}
		}
	}
	

	public void clearHeaders() {
		headers.clear();
	}

	protected abstract boolean init();

	/**
	 * returns true if the host, port or protocol got changed.
	 * 
	 * @param firstLine
	 * @return true if the host, port or protocol got changed.
	 */
	public boolean setFirstLine(String firstLine) {
		this.firstLine = firstLine;
		return init();
	}

}
