/*
 * Appends trace text to the file path given at construction, creating the file when absent.
 * appendTextLine adds the platform line separator, while appendText writes the text as is. Each
 * call opens and closes the file again.
 */
package com.ibm.rational.test.rtw.webgui.diagnostics.trace;

import com.ibm.rational.test.rtw.webgui.execution.util.AbstractClientTracer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class FileTracer extends AbstractClientTracer {
	private String file;
	private static final String newline = System.getProperty("line.separator");

	public FileTracer(String file) {
		this.file = file;
	}

	private void appendToFile(String text) {
		try {
			// getBytes encodes with the platform default charset.
			Files.write(Paths.get(file), text.getBytes(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (Exception e) {
			// Write failures are printed and swallowed, so tracing never throws to its caller.
			e.printStackTrace();
		}
	}

	@Override
	public void appendTextLine(String text) {
		appendToFile(text + newline);
	}

	@Override
	public void appendText(String text) {
		appendToFile(text);
	}

}
