package com.ibm.team.repository.servlet.internal.batch;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;

/**
 * The batch response's output as the parts write to it, counting the bytes written so that the
 * processor knows when the batch response's buffer size has been reached.
 */
public class ServletOutputStreamWrapper extends ServletOutputStream {

	private final OutputStream out;
	private final int bufferSize;
	private long written;

	ServletOutputStreamWrapper(OutputStream out, int bufferSize) {
		this.out = out;
		this.bufferSize = bufferSize;
	}

	@Override
	public void write(int b) throws IOException {
		this.out.write(b);
		this.written++;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		this.out.write(b, off, len);
		this.written += len;
	}

	@Override
	public void flush() throws IOException {
		this.out.flush();
	}

	/** Whether as many bytes as the batch response's buffer holds have been written (never for no buffer). */
	boolean hasReachedBufferSize() {
		return this.bufferSize > 0 && this.written >= this.bufferSize;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public void setWriteListener(WriteListener writeListener) {
		throw new UnsupportedOperationException();
	}
}
