/*
 * Adds nothing to MoebPacket; the three-argument constructor makes the start and end times equal.
 */
package com.ibm.rational.test.lt.models.moeb.packet.impl;

public class MoebActivityPacket extends MoebPacket {
	private static final long serialVersionUID = -6185573229807098207L;

	public MoebActivityPacket(short recorderId, long recordedTime, String grammar) {
		super(recorderId, recordedTime, grammar);
	}

}
