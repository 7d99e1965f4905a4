/*
 * Writes level-filtered, timestamped trace lines and stack traces to one shared PrintStream. The
 * static initializer reads the threshold and the target file from Eclipse debug options once, when
 * the class loads. When no options are set, nothing is printed and the stream stays System.out.
 */
package com.ibm.rational.test.lt.recorder.proxy.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.eclipse.core.runtime.Platform;

public class Tracer {
	public static final int LEVEL_DEBUG = 0;
	public static final int LEVEL_INFO = 1;
	public static final int LEVEL_WARNING = 2;
	public static final int LEVEL_ERROR = 3;
	public static final int LEVEL_FATAL = 4;
	public static final int LEVEL_NONE = 5;
	
	/**
	 * A level prints only when it is at least this value, so LEVEL_WARNING (2) lets warning, error
	 * and fatal through.
	 */
	private static int MinimumLogLevel = LEVEL_NONE;		// Default to LEVEL_NONE

	private static PrintStream writer = System.out;

	public static final boolean debug = Boolean.parseBoolean(Platform.getDebugOption("com.ibm.rational.test.lt.recorder.proxy/Tracer/debugServices"));	 //$NON-NLS-1$
	public static final boolean debugData = Boolean.parseBoolean(Platform.getDebugOption("com.ibm.rational.test.lt.recorder.proxy/Tracer/debugServicesData"));	 //$NON-NLS-1$
	static long start = System.currentTimeMillis();
	public static final String LevelString [] = {"debug", "info", //$NON-NLS-1$ //$NON-NLS-2$
			"warning", "error", "fatal"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	
	static {
		try {
			// A missing option passes null to Integer.parseInt, whose NumberFormatException also
			// skips the file lookup, so a trace file needs a numeric level too.
			MinimumLogLevel = Integer.parseInt(Platform.getDebugOption("com.ibm.rational.test.lt.recorder.proxy/Tracer/MinimumLogLevel"));	
			String TraceFileName = Platform.getDebugOption("com.ibm.rational.test.lt.recorder.proxy/Tracer/TraceFileName");	
			if(TraceFileName != null && TraceFileName.equalsIgnoreCase("system.out") == false)   //$NON-NLS-1$
				writer = new PrintStream(new BufferedOutputStream(new FileOutputStream(new File(TraceFileName))), true);
		} catch (NumberFormatException |FileNotFoundException e) {
			// nothing to do. Default values kept unmodified.
		} 
	}

	public static void trace (final int level, final String message){
		if(level >= MinimumLogLevel) {
			long timestamp = System.currentTimeMillis() - start;
			String threadName = Thread.currentThread().getName();
			// Produces lines such as "warning 1520 [main]: message", where the number is
			// milliseconds since class load.
			writer.println(LevelString[level]+" "+timestamp+" ["+threadName+"]: "+message);  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
		}

	}
	
	public static void trace (final Throwable t){
		// Throwables print whenever the error level passes the threshold, with a header line
		// before the stack trace.
		if(LEVEL_ERROR >= MinimumLogLevel) {
			long timestamp = System.currentTimeMillis() - start;
			String threadName = Thread.currentThread().getName();
			writer.println(""+timestamp+" ["+threadName+"] THROWN:"); //$NON-NLS-1$ //$NON-NLS-2$
			t.printStackTrace(writer);			
		}

	}
}
