package com.ibm.rational.test.lt.datacorrelation.rules.config;

/**
 * The levels of the rules data correlation log, the least detailed first. A level stored as an
 * integer is its ordinal; any other integer (-1) means no log.
 */
public enum LogLevel {
	WARNING, INFORMATION, DETAIL;

	public static boolean isGenerateLog(int level) {
		return level >= 0 && level < values().length;
	}

	public static LogLevel getLogLevel(int level) {
		return values()[level];
	}
}
