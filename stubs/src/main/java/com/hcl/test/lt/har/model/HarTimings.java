// Stand-in for the maker's HAR library (com.hcl.test.lt.har): the timings of an entry in
// milliseconds, -1 where a phase doesn't apply (HAR 1.2).
package com.hcl.test.lt.har.model;

public class HarTimings {
	private double blocked = -1;
	private double dns = -1;
	private double connect = -1;
	private double send = -1;
	private double wait = -1;
	private double receive = -1;

	public long getBlocked() {
		return Math.round(blocked);
	}

	public long getDns() {
		return Math.round(dns);
	}

	/** The time to open the connection, TLS included. */
	public long getConnect() {
		return Math.round(connect);
	}

	public long getSend() {
		return Math.round(send);
	}

	public long getWait() {
		return Math.round(wait);
	}

	public long getReceive() {
		return Math.round(receive);
	}
}
