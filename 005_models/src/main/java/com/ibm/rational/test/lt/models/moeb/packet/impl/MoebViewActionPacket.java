/*
 * Adds nothing to MoebPacket beyond passing a separate end timestamp, so actionDuration can be
 * nonzero.
 */
package com.ibm.rational.test.lt.models.moeb.packet.impl;

public class MoebViewActionPacket extends MoebPacket {
	private static final long serialVersionUID = -348930776317591798L;
	
	public MoebViewActionPacket(short recorderId, long recordedTime, long endTimestamp, String grammar) {
		super(recorderId, recordedTime, endTimestamp, grammar);
	}

}
