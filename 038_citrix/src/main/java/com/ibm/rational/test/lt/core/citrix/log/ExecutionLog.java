/*
 * Writes each message to PDExecutionLog at a level derived from its key, then hands the same
 * subcomponent, key, level and arguments to every registered listener. The listeners sit in one
 * static list shared by all callers and guarded by its own lock. Logging iterates a snapshot, so a
 * listener may add or remove listeners during its callback, and the lock is not held while
 * callbacks run. getResourceString formats a message at the same level without logging it.
 */
package com.ibm.rational.test.lt.core.citrix.log;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The problem determination log of the Citrix runtime: messages of a subcomponent's catalog by
 * their id, whose ninth character tells the level (E error, W warning, I information). Each
 * message is also handed to the listeners.
 */
public class ExecutionLog {

	private static final List<ExecutionLogListener> listeners = new ArrayList<ExecutionLogListener>();

	public static void addListener(ExecutionLogListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public static void removeListener(ExecutionLogListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	private static ExecutionLogListener[] listeners() {
		synchronized (listeners) {
			return listeners.toArray(new ExecutionLogListener[listeners.size()]);
		}
	}

	static int getLevel(String key) {
		if (key != null && key.length() >= 9) {
			switch (key.charAt(8)) {
			case 'W':
				return PDExecutionLog.L49_USERINFO;
			case 'I':
				return PDExecutionLog.L15_INFO;
			}
		}
		return PDExecutionLog.L69_SEVERE;
	}

	public static String getResourceString(ILTExecutionSubComponent subComponent, String key) {
		return getResourceString(subComponent, key, null);
	}

	public static String getResourceString(ILTExecutionSubComponent subComponent, String key, String[] args) {
		return PDExecutionLog.INSTANCE.prepareMessage(subComponent, key, getLevel(key), args);
	}

	public static void log(ILTExecutionSubComponent subComponent, String key) {
		int level = getLevel(key);
		PDExecutionLog.INSTANCE.log(subComponent, key, level);
		// Listeners are told only after the message is written, in the order they were added.
		for (ExecutionLogListener l : listeners()) {
			l.onEvent(subComponent, key, level);
		}
	}

	public static void log(ILTExecutionSubComponent subComponent, String key, String[] args) {
		int level = getLevel(key);
		PDExecutionLog.INSTANCE.log(subComponent, key, level, args);
		for (ExecutionLogListener l : listeners()) {
			l.onEvent(subComponent, key, level, args);
		}
	}

	public static void log(ILTExecutionSubComponent subComponent, String key, Throwable t) {
		int level = getLevel(key);
		PDExecutionLog.INSTANCE.log(subComponent, key, level, t);
		for (ExecutionLogListener l : listeners()) {
			l.onEvent(subComponent, key, level, t);
		}
	}

	public static void log(ILTExecutionSubComponent subComponent, String key, String[] args, Throwable t) {
		int level = getLevel(key);
		PDExecutionLog.INSTANCE.log(subComponent, key, level, args, t);
		for (ExecutionLogListener l : listeners()) {
			l.onEvent(subComponent, key, level, args, t);
		}
	}
}
