package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.streams;

import com.ibm.rational.test.lt.recorder.proxy.streams.IXOutputStream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes to a plain output stream (a socket's, a packet attachment's); the timestamps are dropped.
 */
public class XOutputStream implements IXOutputStream {

	private final OutputStream os;

	public XOutputStream(OutputStream os) {
		this.os = os;
	}

	public void write(long startTimestamp, byte[] b) throws IOException {
		os.write(b);
	}

	public void write(long startTimestamp, byte[] b, int off, int len) throws IOException {
		os.write(b, off, len);
	}

	public void close() throws IOException {
		os.close();
	}

}
