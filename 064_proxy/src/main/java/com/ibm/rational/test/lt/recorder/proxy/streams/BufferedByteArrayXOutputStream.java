/*
 * Adapts the timestamped stream interface onto a BufferedByteArrayOutputStream, storing each
 * write's start timestamp before passing the bytes on, so a flush triggered by that write reads
 * the current timestamp through getLastTimestamp.
 */
package com.ibm.rational.test.lt.recorder.proxy.streams;

import java.io.IOException;

public class BufferedByteArrayXOutputStream implements IXOutputStream {
	
	private BufferedByteArrayOutputStream bos;
	
	private long tp;
	
	public BufferedByteArrayXOutputStream(IContentsSubscriber subscriber, String nbBytes, IXOutputStream flowStream, boolean flowBytes) {
		bos = new BufferedByteArrayOutputStream(subscriber, nbBytes, flowStream, flowBytes, this);
	}
	
	public void write(long startTimestamp, byte[] b) throws IOException {
		tp=startTimestamp;
		bos.write(b);
	}

	public void write(long startTimestamp, byte[] b, int off, int len) throws IOException {
		tp=startTimestamp;
		bos.write(b, off, len);
	}
	
	public long getLastTimestamp() {
		return tp;
	}

	public void close() throws IOException {
		bos.close();
	}
}
