package com.ibm.rational.test.lt.datacorrelation.rules.config;

/**
 * The levels of the rules data correlation log, the least detailed first, then NONE (no log). A
 * level stored as an integer is its ordinal; NONE's, or any other integer (-1), means no log.
 */
public enum LogLevel {
	WARNING, INFORMATION, DETAIL, NONE;

	public static boolean isGenerateLog(int level) {
		return level >= 0 && level < NONE.ordinal();
	}

	public static LogLevel getLogLevel(int level) {
		return values()[level];
	}
}
