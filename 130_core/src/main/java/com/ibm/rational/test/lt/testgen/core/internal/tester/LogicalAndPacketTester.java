/*
 * Matches a packet only when every nested tester matches it, and stops at the first one that does
 * not. For a packet type it gives ALWAYS_FALSE if any child does, otherwise VARY if any child
 * varies, otherwise ALWAYS_TRUE. An empty group therefore matches everything.
 */
package com.ibm.rational.test.lt.testgen.core.internal.tester;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.testgen.core.tester.GenericEvaluationResult;

public class LogicalAndPacketTester extends LogicalGroupPacketTester {
	public static final String SIMPLE_ID = "and";
	public static final String ID = "com.ibm.rational.test.lt.testgen.core3." + SIMPLE_ID;

	@Override
	public GenericEvaluationResult evaluatePacketType(String packetType) {
		boolean varyFound = false;
		for(PacketTesterContext ptc : testers) {
			GenericEvaluationResult eval = ptc.evaluatePacketType(packetType);
			switch (eval) {
			case ALWAYS_FALSE:
				return GenericEvaluationResult.ALWAYS_FALSE;
			case VARY:
				varyFound = true;
				break;
			default:
				break;
			}
		}
		return varyFound ? GenericEvaluationResult.VARY : GenericEvaluationResult.ALWAYS_TRUE;
	}

	@Override
	public boolean evaluate(IRecorderPacket packet) {
		for(PacketTesterContext ptc : testers) {
			// Children after the first failure are not evaluated for this packet, so a stateful
			// child such as ConnectionPacketTester sees none of those packets.
			if( !ptc.evaluate(packet)) {
				return false;
			}
		}
		return true;
	}
}
