/*
 * Contract for a trace sink: level-filtered message methods, exception reporting, and a thread id
 * that ClientTracer uses to route messages, where -1 means all threads.
 */
package com.ibm.rational.test.rtw.webgui.execution.util;

public interface IClientTrace {
	/**
	 * Declaration order is the severity order, from TRACE lowest to FATAL highest.
	 */
	enum TraceLevel {
		TRACE,
		DEBUG,
		INFO,
		WARNING,
		ERROR,
		FATAL;
	}
	
	default void setLevel(final TraceLevel level) {
		
	}
	
	boolean isEnabled(final TraceLevel level);
	
	void trace(final String message, String... args);
	
	void debug(final String message, String... args);
	
	void info(final String message, String... args);
	
	void warning(final String message, String... args);
	
	void error(final String message, String... args);
	
	void fatal(final String message, String... args);
	
	void exception(final String key,final Exception e);
	
	void thrown(final String key, final Throwable t);
	
	void error(final String key,final Error t);
	
	long getThreadId();

}
