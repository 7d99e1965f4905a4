package com.ibm.rational.test.lt.ws.stubs.server.logger;

/**
 * What a stub's log holds, by ordered levels: nothing (0), the exchanges (1), with their contents
 * (2), and their headers (3), and their attachments (4); whether XML contents are written indented,
 * and whether the log of an earlier run is kept.
 */
public class LoggingLevelAndOptions {

	public static final int NO_LOG = 0;
	public static final int CONTENT_LOG = 2;
	public static final int HEADERS_LOG = 3;
	public static final int ATTACHMENTS_LOG = 4;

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

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	public boolean canLog() {
		return logLevel > NO_LOG;
	}

	public boolean withXMLCarriage() {
		return withXmlCarriage;
	}

	public void setWithXMLCarriage(boolean withXmlCarriage) {
		this.withXmlCarriage = withXmlCarriage;
	}

	public boolean preservePreviousFile() {
		return preservePreviousFile;
	}

	public void setPreservePreviousFile(boolean preservePreviousFile) {
		this.preservePreviousFile = preservePreviousFile;
	}
}
