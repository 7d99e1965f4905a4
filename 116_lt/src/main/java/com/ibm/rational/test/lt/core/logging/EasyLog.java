/*
 * Appends timestamped lines, each tagged with the calling thread's name, to a text file the
 * constructor opens. If opening fails, pw stays null and log writes nothing to the file.
 * log(Throwable) turns a stack trace into text and passes it to log(String). After close, file
 * logging is skipped.
 */
package com.ibm.rational.test.lt.core.logging;

import com.ibm.rational.test.lt.core.ISimpleLog;

import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class EasyLog implements ISimpleLog {
	private PrintWriter pw;
	private SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss.SSS "); //$NON-NLS-1$
	private boolean debug = true;
	private boolean out = false;
		
	public EasyLog(String dir, String name) {
		String fileseparator = System.getProperty("file.separator");//$NON-NLS-1$
		// Ensures dir ends in a separator, so "logs" plus "run.txt" gives "logs/run.txt" where the
		// separator is "/".
		if (!dir.endsWith(fileseparator)) dir = dir + fileseparator;
		
		try {
			// false truncates any existing file, and autoflush writes each println out at once.
			pw = new PrintWriter(new FileWriter(dir + name, false), true);
		}
		catch (Exception e) {
		}
	}
	
	public EasyLog(String name) {
		try {
			pw = new PrintWriter(new FileWriter(System.getProperty("java.io.tmpdir")+System.getProperty("file.separator")+name+".log", false), true);//$NON-NLS-1$ //$NON-NLS-2$
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * Writes to <tmpdir>/<name>.log as EasyLog(name) does, only when debug is true.
	 */
	public EasyLog(String name, boolean debug) {
		this(name);
		this.debug = debug;
	}

	public synchronized void log(String s){
		if(pw != null){
			if(debug){
				Calendar cal = Calendar.getInstance();
				// Produces lines such as "14:03:07.125 started <main>".
				pw.println(df.format(cal.getTime())+s+" <"+Thread.currentThread().getName()+">"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		if(out){
			System.out.println(s);
		}
	}
	
	public synchronized void log(Throwable t){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		t.printStackTrace(new PrintWriter(baos, true));
		log(baos.toString());
	}
	
	public synchronized void close(){
		if(pw != null){
			pw.close();
		}
		// Nulling pw makes later log and close calls skip the file.
		pw = null;
	}
	
}
