package com.ibm.rational.test.lt.tn3270.utils;

import java.io.InputStream;
import java.util.Arrays;

/**
 * An input stream on bytes that more bytes can be appended to while it is read, as they arrive
 * from a connection. It supports mark and reset, so that a decoder can leave an incomplete message
 * in it until the rest comes.
 */
public class AppendableByteArrayInputStream extends InputStream {

	private byte[] buffer;
	private int count;
	private int position;
	private int mark;

	public AppendableByteArrayInputStream(byte[] data) {
		buffer = data.clone();
		count = data.length;
	}

	public synchronized void appendData(byte[] data) {
		appendData(data, 0, data.length);
	}

	public synchronized void appendData(byte[] data, int offset, int length) {
		if (count + length > buffer.length) {
			buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, count + length));
		}
		System.arraycopy(data, offset, buffer, count, length);
		count += length;
	}

	@Override
	public synchronized int read() {
		return position < count ? buffer[position++] & 0xFF : -1;
	}

	@Override
	public synchronized int read(byte[] b, int off, int len) {
		if (position >= count) {
			return len == 0 ? 0 : -1;
		}
		int n = Math.min(len, count - position);
		System.arraycopy(buffer, position, b, off, n);
		position += n;
		return n;
	}

	@Override
	public synchronized int available() {
		return count - position;
	}

	@Override
	public boolean markSupported() {
		return true;
	}

	@Override
	public synchronized void mark(int readLimit) {
		mark = position;
	}

	@Override
	public synchronized void reset() {
		position = mark;
	}
}
