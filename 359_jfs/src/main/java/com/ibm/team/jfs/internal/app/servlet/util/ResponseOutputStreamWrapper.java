package com.ibm.team.jfs.internal.app.servlet.util;

import java.io.ByteArrayOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;

/** The body that a servlet writes into a ResponseWrapper, held in memory; flushing commits it. */
class ResponseOutputStreamWrapper extends ServletOutputStream {

	private final ByteArrayOutputStream stream = new ByteArrayOutputStream();
	private boolean flushed;

	@Override
	public void write(int b) {
		stream.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) {
		stream.write(b, off, len);
	}

	@Override
	public void flush() {
		flushed = true;
	}

	boolean isFlushed() {
		return flushed;
	}

	/** Drops what was written. */
	void reset() {
		stream.reset();
	}

	ByteArrayOutputStream getStream() {
		return stream;
	}

	@Override
	public boolean isReady() {
		return true;
	}

	@Override
	public void setWriteListener(WriteListener listener) {
		throw new UnsupportedOperationException();
	}
}
