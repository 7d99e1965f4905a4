/*
 * Singleton debug log that appends timestamped lines to debug.log under a root directory. Nothing
 * is written until init has opened that file.
 */
package com.ibm.rational.test.lt.ws.stubs.server.agent;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

// Debug logging is only enabled when a debug.log file already exists in the root directory
public class Logger {
	public static Logger INSTANCE = new Logger();

	private boolean initialized = false;
	private PrintWriter logWriter;

	private Logger() {
	}

	/**
	 * If the file is missing, initialized stays false, so a later call with a different root can
	 * still enable logging. Once a call succeeds, every later call returns early.
	 */
	public void init(String rootDir) {
		if (initialized)
			return;

		File dbgFile = new File(rootDir + "/" + "debug.log");
		if (dbgFile == null || !dbgFile.exists())
			return;

		try {
			logWriter = new PrintWriter(new FileWriter(dbgFile, true));
			initialized = true;
		} catch (Throwable e) {
		}
	}

	public void dispose() {
		if (logWriter != null)
			logWriter.close();
	}

	public void log(String message) {
		if (!initialized)
			return;

		synchronized (this) {
			Date d = new Date(System.currentTimeMillis());
			logWriter.println("[" + d.toString() + "] " + message);
			logWriter.flush();
		}
	}
}
