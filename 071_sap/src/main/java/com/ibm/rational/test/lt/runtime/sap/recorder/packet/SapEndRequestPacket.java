/*
 * Holds the figures of one finished SAP GUI request in final fields that only the constructor
 * sets. The timestamp and recorder id are set afterwards through the inherited setters, so start
 * and end time are the same instant.
 */
package com.ibm.rational.test.lt.runtime.sap.recorder.packet;

/**
 * The end of a request: the transaction and program, and its figures (round trips, flushes,
 * interpretation and response times).
 */
public class SapEndRequestPacket extends SapPacket {
	private static final long serialVersionUID = 1L;

	private final String transaction, program;
	/**
	 * Stored exactly as passed in, with no range check, so zero or negative values reach the
	 * getters unchanged.
	 */
	private final int roundtrips, flushes, interpretationTime, responseTime;

	public SapEndRequestPacket(String transaction, String program, int roundtrips, int flushes,
			int interpretationTime, int responseTime) {
		this.transaction = transaction;
		this.program = program;
		this.roundtrips = roundtrips;
		this.flushes = flushes;
		this.interpretationTime = interpretationTime;
		this.responseTime = responseTime;
	}

	public String getTransaction() {
		return transaction;
	}

	public String getProgram() {
		return program;
	}

	public int getRoundtrips() {
		return roundtrips;
	}

	public int getFlushes() {
		return flushes;
	}

	public int getInterpretationTime() {
		return interpretationTime;
	}

	public int getResponseTime() {
		return responseTime;
	}
}
