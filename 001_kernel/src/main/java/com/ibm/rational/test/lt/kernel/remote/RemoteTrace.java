/*
 * Writes trace messages to a text file only when traceMode is on. traceMode is on when the default
 * trace file exists, or when RPT_TRACE is set as an environment variable or a system property.
 * Each log call opens the file, writes, and closes it while holding a lock on the File object. The
 * first write of an instance truncates the file, and later writes append. getInstance lazily
 * creates a shared instance, but either constructor replaces it.
 */
package com.ibm.rational.test.lt.kernel.remote;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Class to trace Remote Process events 
 */
public class RemoteTrace {
	/*
     *  Data members
     */
	private final static String traceFileDir = "C:";
	private static final String TRACE_FILE_BASENAME = "RptTrace";
	private static final String TXT_EXTENSION = ".txt";
    private static final File rptTraceFile = new File(traceFileDir + File.separator + TRACE_FILE_BASENAME + TXT_EXTENSION);
	private static final String RPT_TRACE = "RPT_TRACE";  // environment variable or system property
	/**
	 * This is evaluated once at class load, so creating the file or setting RPT_TRACE later has no
	 * effect.
	 */
	final public static boolean traceMode = rptTraceFile.exists() || 
	    System.getenv(RPT_TRACE) != null || System.getProperty(RPT_TRACE) != null;
	private static RemoteTrace instance = null;
	private final File traceFile;
	/**
	 * Starting false makes this instance's first write overwrite old content; each log method sets
	 * it true after opening the file.
	 */
	private boolean appendMode = false;
	
	public static RemoteTrace getInstance() {
		if (instance == null) {
			instance = new RemoteTrace();
		}
		return instance;
    }
	
	private RemoteTrace() {
		instance = this;
		traceFile =  rptTraceFile;
	}
	
	public void log(String message)
	{
		// Only one trailing newline is removed, because println adds its own: "done\n" is written
		// as one line "done", while "a\n\n" keeps one blank line.
		if (message.endsWith("\n"))
			message = message.substring(0, message.length()-1);
		if (traceMode) {
			// Default instances share the single rptTraceFile object and so serialize their
			// writes; named instances lock their own File objects.
			synchronized ( traceFile ) {
				PrintWriter printWriter = null;
				try {
					 printWriter = new PrintWriter(
				             new FileWriter(traceFile, appendMode));
					 appendMode = true;
				     printWriter.println(message);
				}
				catch (Throwable t) {
					;
				}
				finally {
					if (printWriter != null) {
						printWriter.close();
					}
				}
			}
		}
    }
	
	public void log(Throwable t) {
		if (traceMode) {
			synchronized ( traceFile ) {
				PrintWriter printWriter = null;
				try {
					 printWriter = new PrintWriter(
				             new FileWriter(traceFile, appendMode));
					 appendMode = true;
				     t.printStackTrace(printWriter);
				}
				catch (Throwable ignored) {
					;
				}
				finally {
					if (printWriter != null) {
						printWriter.close();
					}
				}
			}
		}
	}
	public void log(String[] message) {
		if (traceMode) {
			synchronized ( traceFile ) {
				PrintWriter printWriter = null;
				try {
					 printWriter = new PrintWriter(
				             new FileWriter(traceFile, appendMode));
					 appendMode = true;
				     for (int i=0; i<message.length; i++) {
				    	// Each element is followed by a space, then one line break is written:
				    	// {"a","b"} gives "a b ", and an empty array gives an empty line.
				    	printWriter.print(message[i] + " ");
				     }
				     printWriter.println();
				}
				catch (Throwable ignored) {
					;
				}
				finally {
					if (printWriter != null) {
						printWriter.close();
					}
				}
			}
		}
	}
	
	/**
	 * The name is inserted before the extension, so the name "1" writes RptTrace1.txt in the same
	 * directory. Whether anything is written still depends on traceMode.
	 */
	public RemoteTrace(String name) {
		instance = this;
		traceFile =  new File(traceFileDir + File.separator + TRACE_FILE_BASENAME + name + TXT_EXTENSION);
	}
}
