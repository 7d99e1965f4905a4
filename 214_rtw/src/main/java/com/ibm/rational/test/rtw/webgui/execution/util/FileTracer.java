/*
 * Tracer that appends its output to a file, by default rtwecplay.log in the user's home directory.
 * The constructor creates missing parent directories and throws if it cannot. Each write opens the
 * file, creating it if absent, appends, and closes it.
 */
package com.ibm.rational.test.rtw.webgui.execution.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class FileTracer extends DefaultClientTrace {
	private String file;
	private boolean failed = false;
	
	private static final String newline = System.getProperty("line.separator");
	
	public FileTracer(String path) throws IOException {
		if (path == null) {
			
			path = new StringBuilder(String.valueOf(System.getProperty("user.home"))).append(File.separatorChar).append("rtwecplay.log").toString(); //$NON-NLS-1$
		}
		
		Path parent = Paths.get(path).getParent();
		if (parent != null) {
			Files.createDirectories(parent);
		}
		
		this.file = path;
	}
	
	private void appendToFile(String text) {
		if (!failed) {
			try {
				Files.write(Paths.get(file), 
						text.getBytes(), 
							StandardOpenOption.CREATE,
							StandardOpenOption.APPEND);
			}catch (Exception e) {
				e.printStackTrace();
				// After the first failed write the stack trace is printed, and this instance
				// discards all later output.
				failed = true;
			}
		}
	}
	
	@Override
	public void appendTextLine(String text) {
		appendToFile(new StringBuilder(String.valueOf(text)).append(newline).toString());
	}

	@Override
	public void appendText(String text) {
		appendToFile(text);
	}

	
}
