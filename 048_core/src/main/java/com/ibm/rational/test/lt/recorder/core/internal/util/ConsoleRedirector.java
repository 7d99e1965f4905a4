/*
 * Runs on its own thread, copying an input stream to an output stream one byte at a time until end
 * of stream, then closes the output. I/O errors are logged, and the input is never closed.
 */
package com.ibm.rational.test.lt.recorder.core.internal.util;

import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ConsoleRedirector extends Thread {
	
	private final InputStream in;

	private final OutputStream out;

	public ConsoleRedirector(String name, InputStream in, OutputStream out) {
		super("ConsoleRedirector-"+name);
		this.in = in;
		this.out = out;
	}

	public void run() {
		try {
			int c;
			while ((c = in.read()) != -1) {
				out.write(c);
				// Flushing after every byte makes each byte reach the target at once.
				out.flush();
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
