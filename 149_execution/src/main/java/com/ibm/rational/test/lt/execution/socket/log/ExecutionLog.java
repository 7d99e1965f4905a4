package com.ibm.rational.test.lt.execution.socket.log;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;

/**
 * The problem determination log of the socket execution and of the protocols over it: messages are
 * the keys of a sub-component's log bundles; the letter after their number tells their severity.
 */
public final class ExecutionLog {

	private ExecutionLog() {
	}

	/** E error, W warning, else information. */
	static int getSeverity(String id) {
		char kind = id.length() > 8 ? id.charAt(8) : 'I';
		return kind == 'E' ? 69 : kind == 'W' ? 49 : 19;
	}

	public static void log(ILTExecutionSubComponent component, String id) {
		if (PDExecutionLog.INSTANCE.wouldLog(component, getSeverity(id))) {
			PDExecutionLog.INSTANCE.log(component, id, getSeverity(id), new String[0]);
		}
	}

	public static void log(ILTExecutionSubComponent component, String id, Throwable t) {
		if (PDExecutionLog.INSTANCE.wouldLog(component, getSeverity(id))) {
			PDExecutionLog.INSTANCE.log(component, id, getSeverity(id), new String[0], t);
		}
	}

	/** The message of the key in the component's bundles. */
	public static String getResourceString(ILTExecutionSubComponent component, String id) {
		return getResourceString(component, id, new String[0]);
	}

	/** The message of the key in the component's bundles, with its tokens in place of %1, %2... */
	public static String getResourceString(ILTExecutionSubComponent component, String id, String[] tokens) {
		return PDExecutionLog.INSTANCE.prepareMessage(component, id, getSeverity(id), tokens);
	}
}
