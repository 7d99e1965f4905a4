package com.ibm.rational.test.lt.ws.stubs.core.manager;

/**
 * The details of a stub that a stub server answers to its getStubDetails command: its name, the
 * URL of its WSDL, when it was started, and the URL of its log.
 */
public class StubDetails {

	private final String name;
	private final String wsdl;
	private final long start;
	private final String logURL;

	public StubDetails(String name, String wsdl, long start, String logURL) {
		this.name = name;
		this.wsdl = wsdl;
		this.start = start;
		this.logURL = logURL;
	}

	public String getName() {
		return name;
	}

	public String getWSDL() {
		return wsdl;
	}

	public long getStart() {
		return start;
	}

	public String getLogURL() {
		return logURL;
	}
}
