/*
 * Runs on its own thread, reading text lines from an input stream with the platform default
 * charset and printing each one to a PrintStream with a bracketed prefix. For example, prefix rec
 * and line hello print "[rec] hello". An IOException silently ends the thread, and neither stream
 * is closed.
 */
package com.ibm.rational.test.lt.recorder.core.internal.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class DebugConsoleRedirector extends Thread {

	private final BufferedReader reader;
	
	private final PrintStream out;
	
	private final String prefix;
	
	public DebugConsoleRedirector(String prefix, InputStream in, PrintStream out) {
		super("DebugConsoleRedirector-"+prefix);
		this.prefix = prefix;
		this.reader = new BufferedReader(new InputStreamReader(in));
		this.out = out;
	}

	public void run() {
		try {
			String s;
			// readLine strips the line terminator, and println adds the PrintStream's own.
			while ((s = reader.readLine()) != null) {
				out.print('[');
				out.print(prefix);
				out.print("] ");
				out.println(s);
			}
		}
		catch (IOException ex) {
		}
	}
	
}
