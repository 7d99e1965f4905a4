/*
 * Adapts a shared RandomAccessFile to an InputStream. Reads, skips and mark/reset act directly on
 * the file pointer. Closing leaves the file open for the other users of the same RandomAccessFile.
 */
package com.ibm.rational.test.lt.testgen.core.internal.contextstream;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Reads from a fixed size RandomAccessFile.
 * {@link #close()} is a noop (there is no consent to close a RandomAccessFile while reading).  
 *
 */
public class RandomAccessFileInputStream extends InputStream {
	protected final RandomAccessFile access;
	/**
	 * Defaults to 0, so reset without an earlier mark seeks to the start of the file.
	 */
	private long mark = 0;

	public RandomAccessFileInputStream(RandomAccessFile access){
		this.access = access;
	}

	@Override
	public int read() throws IOException {
		return access.read();
	}
	
	@Override
	public int available() throws IOException {
		long available = access.length() - access.getFilePointer();
		// Remaining bytes can exceed int range, so the value is clamped to Integer.MAX_VALUE.
		return (int) Math.min(available, Integer.MAX_VALUE);
	}
	
	@Override
	public void close() throws IOException  {
		//This stream shares the access.
	}
	
	@Override
	public synchronized void mark(int readlimit) {
		// readlimit is ignored because seeking back works at any distance. A failure to read the
		// pointer records -1 so that reset reports it.
		try {
			mark = access.getFilePointer();
		} catch (IOException e) {
			mark = -1;
		}
	}
	
	@Override
	public boolean markSupported() {
		return true;
	}
	
	@Override
	public int read(byte b[], int off, int len) throws IOException {
		return access.read(b, off, len);
	}
	
	@Override
	public int read(byte b[]) throws IOException {
		return access.read(b);
	}
	
	@Override
	public synchronized void reset() throws IOException {
		if (mark == -1)
			throw new IOException("Mark could be not performed");
		access.seek(mark);
	}
	
	@Override
	public long skip(long n) throws IOException {
		final long current = access.getFilePointer();
		// Clamped to the file length. Example: length 100, pointer 90, n 20 seeks to 100 and
		// returns 10.
		final long to = Math.min(access.length(), current + n);
		access.seek(to);
		return to - current;
	}
}
