package com.ibm.rational.test.lt.trace;

import java.io.Serializable;

/**
 * Base of the trace messages: the protocol, vendor and version of the recorder that produced the
 * message, its ticket (order in the repository) and its time stamp.
 */
public class Msg implements Serializable {

	private static final long serialVersionUID = 1L;

	private String protocol;
	private String vendor;
	private String version;
	private int ticket;
	private long timestamp;

	public Msg() {
	}

	public Msg(String iProtocol, String iVendor, String iVersion) {
		protocol = iProtocol;
		vendor = iVendor;
		version = iVersion;
	}

	public String getProtocol() {
		return protocol;
	}

	public String getVendor() {
		return vendor;
	}

	public String getVersion() {
		return version;
	}

	public int getTicket() {
		return ticket;
	}

	public void setTicket(int iTicket) {
		ticket = iTicket;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long iTimestamp) {
		timestamp = iTimestamp;
	}
}
