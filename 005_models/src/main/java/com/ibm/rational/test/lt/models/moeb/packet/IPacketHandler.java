package com.ibm.rational.test.lt.models.moeb.packet;

import com.ibm.rational.test.lt.models.behavior.moeb.test.IStepsContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebPacket;

/**
 * interface for classes that process a packet into a steps
 * container of a test
 */
public interface IPacketHandler {

	/**
	 * Receives the concrete MoebPacket, so fields such as timestamps that the interface lacks are
	 * available.
	 */
	public void processPacket(IStepsContainer cont, UIGrammarInfo grammarP,
			MoebPacket recP, int mode, String cantUseMessage, String log);

}
