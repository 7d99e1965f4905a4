/*
 * Adds nothing to MoebPacket; the three-argument constructor makes the start and end times equal.
 */
package com.ibm.rational.test.lt.models.moeb.packet.impl;

public class MoebIOSPacket extends MoebPacket {
	private static final long serialVersionUID = -1073825436224780315L;

	public MoebIOSPacket(short recorderId, long recordedTime, String grammar) {
		super(recorderId, recordedTime, grammar);
	}

}
