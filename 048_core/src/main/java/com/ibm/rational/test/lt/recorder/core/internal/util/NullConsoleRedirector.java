/*
 * Runs on its own thread, reading an input stream in 512-byte chunks and discarding everything
 * until end of stream. A read error ends the thread silently, and the stream is never closed.
 */
package com.ibm.rational.test.lt.recorder.core.internal.util;

import java.io.IOException;
import java.io.InputStream;

public class NullConsoleRedirector extends Thread {

	private final InputStream is;
	
	public NullConsoleRedirector(String name, InputStream is) {
		super("NullConsoleRedirector-"+name);
		this.is = is;
	}

	public void run() {
		byte[] buf = new byte[512];
		try {
			while (is.read(buf) != -1);
		}
		catch (IOException ex) {
		}
	}

}
