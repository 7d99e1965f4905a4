/*
 * Details control for a socket send packet; it only supplies its title and relies on the parent
 * class for all fields.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

public class SckSendPacketDetailsControl extends AbstractSckPacketPacketDetailsControl {

	// ------------------------------------------------------------------------
	// Getters
	// ------------------------------------------------------------------------

	@Override
	protected String getPacketDisplayedType(IRecorderPacket packet) {
		// A fixed title, whatever packet is given.
		return Messages.SckSendPacket_title;
	}
}
