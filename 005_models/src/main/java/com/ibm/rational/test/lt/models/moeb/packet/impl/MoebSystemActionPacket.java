/*
 * Adds nothing to MoebPacket beyond passing a separate end time, so actionDuration can be nonzero.
 */
package com.ibm.rational.test.lt.models.moeb.packet.impl;

public class MoebSystemActionPacket extends MoebPacket {
	private static final long serialVersionUID = -7177614136862188387L;

	public MoebSystemActionPacket(short recorderId, long recordedTime, long endTime, String grammar) {
		super(recorderId, recordedTime, endTime, grammar);
	}

}
