package com.ibm.rational.test.lt.execution.websocket.internal;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/**
 * Writes the traces of WebSocket frame decoding to a debug file, one a line. In JUnit mode the
 * file holds only the traces that a test compares (the decoded frames); otherwise it holds all.
 * With no file name, traces are dropped.
 */
public class WebSocketJUnitFileErrorHandler implements IWebSocketErrorHandler {

	private final boolean junit;
	private PrintWriter writer;

	public WebSocketJUnitFileErrorHandler(String fileName, boolean junit) {
		this.junit = junit;
		if (fileName != null) {
			try {
				writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName, true), StandardCharsets.UTF_8), true);
			} catch (IOException e) {
				System.err.println("WebSocket debug file " + fileName + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	public void trace(String msg) {
		trace(msg, false);
	}

	public synchronized void trace(String msg, boolean junitTrace) {
		if (writer != null && (junitTrace || !junit)) {
			writer.println(msg);
		}
	}
}
