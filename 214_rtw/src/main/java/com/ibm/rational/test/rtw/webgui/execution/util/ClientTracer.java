/*
 * Process-wide dispatcher that passes each trace call on to the registered IClientTrace instances.
 * A tracer receives a message only if it is unbound (thread id -1) or bound to the calling thread,
 * and only if its own isEnabled accepts the level. Message arguments are converted to strings once
 * for each accepting tracer. Exception, throwable and error calls are always sent at ERROR.
 */
package com.ibm.rational.test.rtw.webgui.execution.util;

import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace.TraceLevel;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

public final class ClientTracer {

	
	/**
	 * Copy-on-write lets registration happen while another thread iterates, and each iteration
	 * sees a snapshot. Nothing stops the same tracer from being registered twice, in which case it
	 * receives every message twice.
	 */
	private List<IClientTrace> tracers = new CopyOnWriteArrayList<>();
	
	/**
	 * The holder class delays creating the singleton until getInstance is first called, and JVM
	 * class initialization makes that creation happen exactly once.
	 */
	private static class ClientTracerHolder {
		static final ClientTracer instance = new ClientTracer();
	}
	
	private ClientTracer() {
		
	}
	
	public static ClientTracer getInstance() {
		return ClientTracerHolder.instance;
	}
	
	public void register(IClientTrace tracer) {
		if (tracer != null) {
			tracers.add(tracer);
		}
	}
	
	@FunctionalInterface
	private interface ICallTracer {
		void call(IClientTrace tracer);
		
		/**
		 * The level check happens here for each tracer, so the lambda, and any string building
		 * inside it, runs only for tracers that accept the level.
		 */
		default void callif(final TraceLevel level, IClientTrace tracer) {
			if (tracer.isEnabled(level))
				call(tracer);
			
		}
	}
	
	/**
	 * A null array stays null and null elements become the text "null", so {1, null} gives {"1",
	 * "null"}.
	 */
	private static String[] getStrings(Object[] objects) {
		if (objects == null)
			return null;
		
		String[] strings = new String[objects.length];
		for (int i=0 ; i<strings.length ; i++) {
			if (objects[i] != null) {
				strings[i] = objects[i].toString();
			} else {
				strings[i] = "null";
			}
		}
		return strings;
	}
	
	private static void forEachTracer(TraceLevel level,ICallTracer caller) {
		final Iterator<IClientTrace> it = getInstance().tracers.iterator();
		long threadId = Thread.currentThread().getId();
		while(it.hasNext()){
			final IClientTrace tracer = it.next();
			
			final long callerThreadId = tracer.getThreadId();
			
			// Tracers bound to a thread only receive that thread's messages
			if( callerThreadId != -1L 
					&& threadId != callerThreadId
					) {
				continue;
			}
			
			caller.callif(level, tracer);
		}
	}



	
	/**
	 * The supplier is called once for each accepting tracer, and not at all when no tracer
	 * accepts.
	 */
	public static void trace(Supplier<String> messageSupplier) {
		forEachTracer(TraceLevel.TRACE, tracer -> tracer.trace(messageSupplier.get()));
	}
	public static void trace(String message, Object... args) {
		forEachTracer(TraceLevel.TRACE, tracer -> tracer.trace(message, getStrings(args)));
	}
	public static void debug(String message, Object... args) {
		forEachTracer(TraceLevel.DEBUG, tracer -> tracer.debug(message,getStrings(args)));
	}
	public static void info(String message, Object... args) {
		forEachTracer(TraceLevel.INFO, tracer -> tracer.info(message,getStrings(args)));
	}
	public static void warning(String message, Object... args) {
		forEachTracer(TraceLevel.WARNING, tracer -> tracer.warning(message,getStrings(args)));
	}
	public static void error(String message, Object... args) {
		forEachTracer(TraceLevel.ERROR, tracer -> tracer.error(message,getStrings(args)));
	}
	public static void fatal(String message, Object... args) {
		forEachTracer(TraceLevel.FATAL, tracer -> tracer.fatal(message,getStrings(args)));
	}
	public static void exception(String key, Exception e) {
		forEachTracer(TraceLevel.ERROR, tracer -> tracer.exception(key,e));
	}
	public static void thrown(String key, Throwable t) {
		forEachTracer(TraceLevel.ERROR, tracer -> tracer.thrown(key,t));
	}
	public static void error(String key, Error t) {
		forEachTracer(TraceLevel.ERROR, tracer -> tracer.error(key,t));
	}
	
	/**
	 * These overloads pass null as the key.
	 */
	public static void exception(Exception e) {
		forEachTracer(TraceLevel.ERROR, tracer -> tracer.exception(null,e));
	}
	public static void thrown(Throwable t) {
		forEachTracer(TraceLevel.ERROR, tracer -> tracer.thrown(null, t));
	}
	public static void error(Error t) {
		forEachTracer(TraceLevel.ERROR, tracer -> tracer.error(null, t));
	}
	
	/**
	 * Unlike forEachTracer, this ignores thread binding: it returns true if any registered tracer
	 * accepts the level, even one bound to another thread.
	 */
	public static boolean isEnabled(TraceLevel level) {
		final Iterator<IClientTrace> it = getInstance().tracers.iterator();
		while(it.hasNext()){
			final IClientTrace tracer = it.next();
			if (tracer.isEnabled(level)) {
				return true;
			}
		}
		
		return false;
	}
}
