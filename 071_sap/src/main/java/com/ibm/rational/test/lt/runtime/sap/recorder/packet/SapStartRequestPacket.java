package com.ibm.rational.test.lt.runtime.sap.recorder.packet;

/**
 * A request that SAP GUI sent to its server: the transaction and program.
 */
public class SapStartRequestPacket extends SapPacket {
	private static final long serialVersionUID = 1L;

	private final String transaction, program;

	public SapStartRequestPacket(String transaction, String program) {
		this.transaction = transaction;
		this.program = program;
	}

	public String getTransaction() {
		return transaction;
	}

	public String getProgram() {
		return program;
	}
}
