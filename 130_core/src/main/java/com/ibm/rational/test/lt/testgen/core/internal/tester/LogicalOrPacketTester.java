/*
 * Matches a packet when any nested tester matches it, and stops at the first that does. For a
 * packet type it gives ALWAYS_TRUE as soon as a child does, otherwise VARY if any child varies,
 * otherwise ALWAYS_FALSE. An empty group therefore never matches.
 */
package com.ibm.rational.test.lt.testgen.core.internal.tester;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.testgen.core.tester.GenericEvaluationResult;

public class LogicalOrPacketTester extends LogicalGroupPacketTester {
	public static final String SIMPLE_ID = "or";
	public static final String ID = "com.ibm.rational.test.lt.testgen.core3." + SIMPLE_ID;

	@Override
	public GenericEvaluationResult evaluatePacketType(String packetType) {
		boolean varyFound = false;
		for(PacketTesterContext ptc : testers) {
			GenericEvaluationResult eval = ptc.evaluatePacketType(packetType);
			switch (eval) {
			case ALWAYS_TRUE:
				return GenericEvaluationResult.ALWAYS_TRUE;
			case VARY:
				varyFound = true;
				break;
			default:
				break;
			}
		}
		return varyFound ? GenericEvaluationResult.VARY : GenericEvaluationResult.ALWAYS_FALSE;
	}

	@Override
	public boolean evaluate(IRecorderPacket packet) {
		for(PacketTesterContext ptc : testers) {
			// Children after the first match are skipped for this packet, so any connection state
			// they keep is not updated.
			if(ptc.evaluate(packet)) {
				return true;
			}
		}
		return false;
	}
}
