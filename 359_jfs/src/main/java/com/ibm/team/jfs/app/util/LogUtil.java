package com.ibm.team.jfs.app.util;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A class's log: its trace of entries and exits, and debug messages formatted only when debugging.
 */
public class LogUtil {

	private final Log log;

	public LogUtil(Class<?> owner) {
		log = LogFactory.getLog(owner);
	}

	public void traceEnter(String method) {
		if (log.isTraceEnabled())
			log.trace("> " + method); //$NON-NLS-1$
	}

	public void traceLeave(String method) {
		if (log.isTraceEnabled())
			log.trace("< " + method); //$NON-NLS-1$
	}

	/** The message, with String.format's arguments. */
	public void debug(String format, Object... arguments) {
		if (log.isDebugEnabled())
			log.debug(String.format(format, arguments));
	}
}
