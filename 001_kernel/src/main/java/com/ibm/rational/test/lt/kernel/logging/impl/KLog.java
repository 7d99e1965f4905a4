/*
 * Appends timestamped debug lines to keg.log in the temp directory through one static
 * auto-flushing PrintWriter.
 */
package com.ibm.rational.test.lt.kernel.logging.impl;

import com.ibm.rational.test.lt.kernel.impl.Time;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class KLog {
	
	public static KLog INSTANCE = new KLog();
	
	public KLog() {
		try {
			// Append is false, so the file is truncated; if opening fails pw keeps its prior
			// value, null at first, and log then writes nothing.
			pw = new PrintWriter(new FileWriter(System.getProperty("java.io.tmpdir")+System.getProperty("file.separator")+"keg.log", false),true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} catch (Exception e) {}
	}

	/**
	 * No initializer here, so the writer set by INSTANCE's constructor, which runs earlier in
	 * static initialization, is kept.
	 */
	private static PrintWriter pw;	
	private static SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss.SSS "); //$NON-NLS-1$

	/**
	 * Synchronized because the shared SimpleDateFormat is not thread-safe.
	 */
	public synchronized static void log(String theString) {
		if( pw != null ) {
			Calendar cal = Calendar.getInstance();
			pw.println( df.format(cal.getTime()) + "(" + Time.timeInTest() + ") " + theString + " <" + Thread.currentThread().getName() + ">"); //$NON-NLS-4$ //$NON-NLS-5$
		}
	}
	
	public static void log( Throwable t ) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		t.printStackTrace( new PrintWriter( baos, true ));
		log( baos.toString() );
	}
}
