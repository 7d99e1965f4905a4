package com.ibm.rational.test.lt.kernel.remote;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * The console of a remote server process: what the process prints (redirected to the server's
 * display) is shown here, on the process's own standard output, each line under the console's
 * title.
 */
public final class Console {
	private static final PrintStream OUT = new PrintStream(new FileOutputStream(FileDescriptor.out), true);
	private static String title;

	private Console() {
	}

	public static synchronized void start(String consoleTitle) {
		title = consoleTitle;
		OUT.println("=== " + consoleTitle + " ==="); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static synchronized void display(String message) {
		OUT.println(title == null ? message : "[" + title + "] " + message); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
