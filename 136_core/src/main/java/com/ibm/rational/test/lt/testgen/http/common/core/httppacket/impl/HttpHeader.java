package com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl;

import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpHeader;

import java.io.Serializable;

/**
 * One header line of an HTTP message.
 */
public class HttpHeader implements IHttpHeader, Serializable {
	private static final long serialVersionUID = 1L;

	private final String key;
	private final String value;

	public HttpHeader(String key, String value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public String getValue() {
		return value;
	}

	/** The header line as sent, with its line break. */
	@Override
	public String toString() {
		return key + ": " + value + "\r\n"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
