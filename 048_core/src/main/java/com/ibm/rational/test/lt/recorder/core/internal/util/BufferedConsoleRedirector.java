/*
 * Runs on its own thread, copying an input stream to an output stream in chunks of up to 4096
 * bytes until end of stream, then closes the output. Both streams are wrapped in 4096-byte
 * buffers, so output may not appear until a buffer fills or close flushes it. Read or write errors
 * are logged. The output is closed in every case, and the input is never closed.
 */
package com.ibm.rational.test.lt.recorder.core.internal.util;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BufferedConsoleRedirector extends Thread {

	private static final int BUFFER_SIZE = 4096;
	
	private final InputStream in;

	private final OutputStream out;

	public BufferedConsoleRedirector(String name, InputStream in, OutputStream out) {
		super("BufferedConsoleRedirector-"+name);
		this.in = new BufferedInputStream(in, BUFFER_SIZE);
		this.out = new BufferedOutputStream(out, BUFFER_SIZE);
	}

	public void run() {
		byte[] buf = new byte[BUFFER_SIZE];
		int c;
		try {
			// read returns the number of bytes read, or -1 at end of stream, and only the first c
			// bytes of buf are written.
			while ((c = in.read(buf)) != -1) {
				out.write(buf, 0, c);
			}
		}
		catch (IOException ex) {
			RecorderLog.logError(ex);
		}
		finally {
			try {
				out.close();
			}
			catch (IOException ex) {
				RecorderLog.logError(ex);
			}
		}
	}

}
