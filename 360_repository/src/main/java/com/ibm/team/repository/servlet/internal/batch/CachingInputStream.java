package com.ibm.team.repository.servlet.internal.batch;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The batch request's input, buffered and read line by line by the {@link PartIterator}.
 */
public class CachingInputStream extends BufferedInputStream {

	public CachingInputStream(InputStream in) {
		super(in, 8192);
	}

	/**
	 * The next line with its line end (LF or CRLF), or null at the end of the input.
	 */
	public byte[] readLine() throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream(128);
		int b;
		while ((b = read()) != -1) {
			line.write(b);
			if (b == '\n')
				break;
		}
		return line.size() == 0 ? null : line.toByteArray();
	}
}
