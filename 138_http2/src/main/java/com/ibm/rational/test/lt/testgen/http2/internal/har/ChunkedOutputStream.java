package com.ibm.rational.test.lt.testgen.http2.internal.har;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes what it is given in the HTTP/1.1 chunked transfer coding: chunks of at most chunkSize
 * bytes, each as its size in hexadecimal, CRLF, the bytes, CRLF; close writes the last chunk (size
 * 0) and an empty trailer, then closes the stream under it.
 */
public class ChunkedOutputStream extends FilterOutputStream {

	private final int chunkSize;

	public ChunkedOutputStream(OutputStream out, int chunkSize) {
		super(out);
		this.chunkSize = chunkSize;
	}

	@Override
	public void write(int b) throws IOException {
		write(new byte[] { (byte) b }, 0, 1);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		for (int done = 0; done < len; done += chunkSize) {
			int n = Math.min(chunkSize, len - done);
			out.write((Integer.toHexString(n) + "\r\n").getBytes(StandardCharsets.US_ASCII)); //$NON-NLS-1$
			out.write(b, off + done, n);
			out.write('\r');
			out.write('\n');
		}
	}

	@Override
	public void close() throws IOException {
		out.write("0\r\n\r\n".getBytes(StandardCharsets.US_ASCII)); //$NON-NLS-1$
		super.close();
	}
}
