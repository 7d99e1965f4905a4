package com.ibm.rational.test.lt.recorder.proxy.proxydata.impl;

import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpHeader;

/**
 * A header line; a null key stands for a continuation line, whose value belongs to the header
 * before it.
 */
public class HttpHeader implements IHttpHeader {

	private final String key;
	private String value;

	public HttpHeader(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	/** Appends a continuation line's text to the value. */
	public void concatValue(String more) {
		value = value + more;
	}

}
