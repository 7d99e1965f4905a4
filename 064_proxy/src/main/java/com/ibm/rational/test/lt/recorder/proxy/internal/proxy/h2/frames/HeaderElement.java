/*
 * Holds one decoded header field as raw name and value bytes with its sensitivity flag, and writes
 * it back out through the encoder held in the parent frame's connection settings.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames;

import com.ibm.rational.test.lt.recorder.proxy.h2.IRecorderFrame;

import java.io.IOException;
import java.io.OutputStream;

public class HeaderElement {
	
	private byte[] name;
	private byte[] value;
	private boolean sensitive;
	
	public HeaderElement(byte[] name, byte[]value, boolean sensitive) {
		this.name =name;
		this.value = value;
		this.sensitive = sensitive;
	}

	public byte[] getName() {
		return this.name;
	}

	public byte[] getValue() {

		return this.value;
	}

	public boolean isSensitive() {
		return this.sensitive;
	}

	public String toString() {
		// Both byte arrays are turned into text with the platform default charset, so non-ASCII
		// header bytes may print differently from what was received.
		return new StringBuilder().append("\t").append(new String(name)).append("\t").append(new String(value)).append("\n").toString();
	}

	/**
	 * Encoding is delegated entirely to the connection's encoder; this element keeps no encoded
	 * form of its own.
	 */
	public void toBuffer(OutputStream os, IRecorderFrame parent) throws IOException {
		parent.getConnectionSettings().getEncoder().encodeHeader(os, this.name, this.value, this.sensitive);
		
	}

}
