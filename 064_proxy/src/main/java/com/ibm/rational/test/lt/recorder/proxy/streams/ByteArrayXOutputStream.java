/*
 * Adapts a ByteArrayOutputStream to the timestamped stream interface by ignoring every timestamp;
 * getBytes returns a new copy of all bytes written so far.
 */
package com.ibm.rational.test.lt.recorder.proxy.streams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ByteArrayXOutputStream implements IXOutputStream {
	
	private ByteArrayOutputStream bos; 
	
	public ByteArrayXOutputStream(ByteArrayOutputStream bos) {
		this.bos = bos;
	}

	public void write(long startTimestamp, byte[] b) throws IOException {
		bos.write(b);
	}

	public void write(long startTimestamp, byte[] b, int off, int len) throws IOException {
		bos.write(b, off, len);
	}
	
	public byte[] getBytes() {
		return bos.toByteArray();
	}

	public void close() throws IOException {
		bos.close();
	}

}
