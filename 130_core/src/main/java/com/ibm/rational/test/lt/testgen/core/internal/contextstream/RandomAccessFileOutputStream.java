package com.ibm.rational.test.lt.testgen.core.internal.contextstream;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Writes to a RandomAccessFile at its current position.
 * {@link #close()} is a noop (the RandomAccessFile is shared with its readers).
 */
public class RandomAccessFileOutputStream extends OutputStream {
	protected final RandomAccessFile access;

	public RandomAccessFileOutputStream(RandomAccessFile access) {
		this.access = access;
	}

	@Override
	public void write(int b) throws IOException {
		access.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		access.write(b, off, len);
	}

	@Override
	public void close() throws IOException {
		//This stream shares the access.
	}
}
