/*
 * Adds nothing to MoebPacket; the three-argument constructor makes the start and end times equal.
 */
package com.ibm.rational.test.lt.models.moeb.packet.impl;

public class MoebStubPacket extends MoebPacket {
	private static final long serialVersionUID = 4584022257125063437L;

	public MoebStubPacket(short recorderId, long recordedTime, String grammar) {
		super(recorderId, recordedTime, grammar);
	}

}
