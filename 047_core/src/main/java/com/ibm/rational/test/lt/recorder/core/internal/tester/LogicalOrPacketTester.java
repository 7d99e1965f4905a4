/*
 * Combines the group's operand testers with logical OR, for a whole packet type and for single
 * packets.
 */
package com.ibm.rational.test.lt.recorder.core.internal.tester;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.tester.GenericEvaluationResult;
import com.ibm.rational.test.lt.recorder.core.tester.PacketTesterContext;

public class LogicalOrPacketTester extends LogicalGroupPacketTester {

	@Override
	public GenericEvaluationResult evaluatePacketType(String packetType) {
		// An ALWAYS_TRUE operand decides at once; if all are ALWAYS_FALSE, or the group is empty,
		// the result is ALWAYS_FALSE.
		boolean varyFound = false;
		for(PacketTesterContext ptc : testers) {
			GenericEvaluationResult eval = ptc.evaluatePacketType(packetType);
			switch(eval) {
			case ALWAYS_FALSE:
				break;
			case ALWAYS_TRUE:
				return GenericEvaluationResult.ALWAYS_TRUE;
			case VARY:
				varyFound = true;
			}
		}
		return varyFound ? GenericEvaluationResult.VARY : GenericEvaluationResult.ALWAYS_FALSE;
	}

	@Override
	public boolean evaluate(IRecorderPacket packet) {
		// The first passing operand wins; an empty group rejects every packet.
		for(PacketTesterContext ptc : testers) {
			if(ptc.evaluate(packet)) {
				return true;
			}
		}
		return false;
	}
}
