/*
 * Adds nothing to MoebPacket beyond passing a separate end time, so actionDuration can be nonzero.
 */
package com.ibm.rational.test.lt.models.moeb.packet.impl;

public class MoebWebKitActionPacket extends MoebPacket {
	private static final long serialVersionUID = 1185241711775580151L;
	public MoebWebKitActionPacket(short recorderId, long recordedTime,
			long endTime, String grammar) {
		super(recorderId, recordedTime, endTime, grammar);
	}
}
