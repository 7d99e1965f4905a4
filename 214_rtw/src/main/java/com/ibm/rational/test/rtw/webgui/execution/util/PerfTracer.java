/*
 * A singleton that writes heap-usage and elapsed-time lines to a text file through one shared
 * static writer. Each trace line is flushed as soon as it is written. traceMemoryUsageStart packs
 * a name, the used heap bytes and a timestamp into a string, and traceMemoryUsageStop parses that
 * string back to print the differences.
 */
package com.ibm.rational.test.rtw.webgui.execution.util;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;

public class PerfTracer {
	private static final PerfTracer instance = new PerfTracer();
	/**
	 * Has no initializer, so the value the constructor assigns while creating instance is kept;
	 * adding "= null" would reset it after construction.
	 */
	private static PrintWriter writer;
	
	private PerfTracer() {
		// Runs once, when the class loads. Any failure is swallowed, and if opening the file
		// fails, writer discards all output.
		try {
			writer = new PrintWriter(new File("c:\\tmp\\PerfTracer.txt"));
			String s = "init " + ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getInit()/1024 + " KB, " +
					"used " + ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getUsed()/1024 + " KB, " +
					"commited " + ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getCommitted()/1024 + " KB, " +
					"max " + ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getMax()/1024 + " KB";
			writer.println(s);
			writer.println("");
		} catch (Exception e) {
			if (writer == null) writer = new PrintWriter(new OutputStream() { public void write(int b) {} });
		}
	}
	
	public static final PerfTracer getInstance() {
		return instance;
	}
	
	public void callGarbageCollector(){
		// Only asks the JVM to collect, the same as System.gc(); it may do nothing.
		ManagementFactory.getMemoryMXBean().gc();
	}
	
	// Returns "<class>.<method> <used heap bytes> <time millis>", to be passed to traceMemoryUsageStop
	public String traceMemoryUsageStart(Object caller, String method){
		return caller.getClass().getName() + "." + method + " " 
				+ ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getUsed() + " " 
				+ System.currentTimeMillis();
	}
	
	public void traceMemoryUsageStop(String startPoint) {
		// Takes the used bytes between the first and last space, so method names must contain no
		// spaces. For "a.B.run 2048000 1000", start is 2048000.
		long start = Long.parseLong(startPoint.substring(startPoint.indexOf(' ') + 1, 
				startPoint.lastIndexOf(' ')));
		long stop = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getUsed();
		long timeStart = Long.parseLong(startPoint.substring(startPoint.lastIndexOf(' ') + 1, 
				startPoint.length()));
		long timeStop = System.currentTimeMillis();
		// If used heap is now 3072000, this writes "a.B.run 1000 KB …"; a collection between the
		// calls can make the KB value negative.
		String s = startPoint.substring(0, startPoint.indexOf(' ')) + " " + (stop - start)/1024 + " KB" + " " + (timeStop - timeStart) + " ms";
		writer.println(s);
		writer.flush();
	}
	
	public void traceMemoryUsage(Object caller, String method){
		// Writes an absolute heap size and wall-clock time, not differences.
		String s = caller.getClass().getName() + "." + method + " " + 
								ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getUsed()/1024 + " KB" + " " + 
								System.currentTimeMillis() + " ms";
		writer.println(s);
		writer.flush();
	}

}
