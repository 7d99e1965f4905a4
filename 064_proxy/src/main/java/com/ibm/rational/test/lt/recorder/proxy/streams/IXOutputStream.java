/*
 * Output stream contract whose writes carry a start timestamp alongside the bytes, with an
 * offset-and-length variant.
 */
package com.ibm.rational.test.lt.recorder.proxy.streams;

import java.io.IOException;

public interface IXOutputStream {

	public void write(long startTimestamp, byte[] b) throws IOException;
	
	public void write( long startTimestamp, byte[] b, int off, int len) throws IOException;

	public void close() throws IOException;
}
