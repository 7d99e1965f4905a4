package com.ibm.rational.test.lt.testgen.http.common.core.utils;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the data of a body sent with the chunked transfer coding: each chunk is a hexadecimal
 * size line (extensions after ';' ignored) followed by that many bytes and a line break; the
 * chunk of size 0 ends the data (trailers are not read).
 */
public class HttpChunkedInputStream extends FilterInputStream {

	/** Bytes left in the current chunk; -1 before the first chunk. */
	private long remaining = -1;
	private boolean eof;

	public HttpChunkedInputStream(InputStream in) {
		super(in);
	}

	@Override
	public int read() throws IOException {
		byte[] b = new byte[1];
		return read(b, 0, 1) == -1 ? -1 : b[0] & 0xff;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (eof) {
			return -1;
		}
		if (remaining <= 0) {
			if (remaining == 0) {
				readLine(); // the line break that ends the previous chunk
			}
			remaining = readChunkSize();
			if (remaining == 0) {
				eof = true;
				return -1;
			}
		}
		int n = in.read(b, off, (int) Math.min(len, remaining));
		if (n == -1) {
			throw new EOFException("Chunked data ends inside a chunk"); //$NON-NLS-1$
		}
		remaining -= n;
		return n;
	}

	private long readChunkSize() throws IOException {
		String line = readLine();
		if (line == null) {
			throw new EOFException("Chunked data ends before its last chunk"); //$NON-NLS-1$
		}
		int ext = line.indexOf(';');
		String size = (ext == -1 ? line : line.substring(0, ext)).trim();
		try {
			return Long.parseLong(size, 16);
		} catch (NumberFormatException e) {
			throw new IOException("Bad chunk size: " + line, e); //$NON-NLS-1$
		}
	}

	/** A line without its CR LF, or null at the end of the stream. */
	private String readLine() throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				sb.append((char) c);
			}
		}
		return c == -1 && sb.length() == 0 ? null : sb.toString();
	}

	@Override
	public int available() throws IOException {
		return eof ? 0 : (int) Math.min(Math.max(remaining, 0), in.available());
	}

	@Override
	public boolean markSupported() {
		return false;
	}
}
