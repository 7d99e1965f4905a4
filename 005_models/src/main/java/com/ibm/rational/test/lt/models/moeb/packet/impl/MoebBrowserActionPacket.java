/*
 * Adds nothing to MoebPacket beyond passing a separate end time, so actionDuration can be nonzero.
 */
package com.ibm.rational.test.lt.models.moeb.packet.impl;

public class MoebBrowserActionPacket extends MoebPacket {
	private static final long serialVersionUID = 1284590224887772282L;

	public MoebBrowserActionPacket(short recorderId, long recordedTime, long endTime, String grammar) {
		super(recorderId,recordedTime, endTime, grammar);
	}
}
