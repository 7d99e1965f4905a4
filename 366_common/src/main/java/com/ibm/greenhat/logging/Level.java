package com.ibm.greenhat.logging;

/** How serious a logged event is, as the platform's logging ranks it. */
public enum Level {
	SEVERE(java.util.logging.Level.SEVERE), WARNING(java.util.logging.Level.WARNING), INFO(java.util.logging.Level.INFO),
	FINE(java.util.logging.Level.FINE);

	final java.util.logging.Level level;

	Level(java.util.logging.Level level) {
		this.level = level;
	}
}
