package com.ibm.rational.test.lt.ws.stubs.server.model;

/**
 * One attachment of a response: the content type and the bytes of a MIME part.
 */
public class Part {
	private final String contentType;
	private final byte[] bytes;

	public Part(String contentType, byte[] bytes) {
		this.contentType = contentType;
		this.bytes = bytes;
	}

	public String getContentType() {
		return contentType;
	}

	public byte[] getBytes() {
		return bytes;
	}
}
