package com.ibm.greenhat.logging;

import java.text.MessageFormat;

/** A named logger; events go to the platform's logging (java.util.logging) under the same name. */
public class Logger {

	private final java.util.logging.Logger logger;

	Logger(String name) {
		this.logger = java.util.logging.Logger.getLogger(name);
	}

	/** Logs the message, its {n} arguments filled in, with the exception that caused it. */
	public void log(Level level, Throwable thrown, String message, Object[] arguments) {
		if (this.logger.isLoggable(level.level)) {
			this.logger.log(level.level, MessageFormat.format(message, arguments), thrown);
		}
	}
}
