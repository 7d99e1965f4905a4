package com.ibm.rational.test.lt.ws.stubs.server.logger;

/**
 * What a stub's log holds: nothing, the exchanges with their headers, their contents too, or their
 * attachments too (the levels are ordered), whether XML contents are written indented, and whether
 * the logs of an earlier run are kept.
 */
public class LoggingLevelAndOptions {

	public static final int NO_LOG = 0;
	public static final int HEADERS_LOG = 1;
	public static final int CONTENT_LOG = 2;
	public static final int ATTACHMENTS_LOG = 3;

	private int logLevel = NO_LOG;
	private boolean withXmlCarriage = true;
	private boolean preservePreviousFile = false;

	public void setOptions(int logLevel, boolean withXmlCarriage, boolean preservePreviousFile) {
		this.logLevel = logLevel;
		this.withXmlCarriage = withXmlCarriage;
		this.preservePreviousFile = preservePreviousFile;
	}

	public int getLogLevel() {
		return logLevel;
	}

	public boolean canLog() {
		return logLevel > NO_LOG;
	}

	public boolean withXMLCarriage() {
		return withXmlCarriage;
	}

	public boolean preservePreviousFile() {
		return preservePreviousFile;
	}
}
