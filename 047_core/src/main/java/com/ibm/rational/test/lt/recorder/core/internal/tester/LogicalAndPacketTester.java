/*
 * Combines the group's operand testers with logical AND, for a whole packet type and for single
 * packets.
 */
package com.ibm.rational.test.lt.recorder.core.internal.tester;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.tester.GenericEvaluationResult;
import com.ibm.rational.test.lt.recorder.core.tester.PacketTesterContext;

public class LogicalAndPacketTester extends LogicalGroupPacketTester {

	@Override
	public GenericEvaluationResult evaluatePacketType(String packetType) {
		boolean varyFound = false;
		// ALWAYS_TRUE operands do not change the result and any VARY makes it VARY; an empty group
		// gives ALWAYS_TRUE.
		for(PacketTesterContext ptc : testers) {
			GenericEvaluationResult eval = ptc.evaluatePacketType(packetType);
			switch(eval) {
			case ALWAYS_FALSE:
				// one always-false operand makes the whole conjunction always false
				return GenericEvaluationResult.ALWAYS_FALSE;
			case ALWAYS_TRUE:
				break;
			case VARY:
				varyFound = true;
			}
		}
		return varyFound ? GenericEvaluationResult.VARY : GenericEvaluationResult.ALWAYS_TRUE;
	}
	
	@Override
	public boolean evaluate(IRecorderPacket packet) {
		// Stops at the first false operand; an empty group passes every packet.
		for(PacketTesterContext ptc : testers) {
			if(!ptc.evaluate(packet)) {
				return false;
			}
		}
		return true;
	}
}
