/*
 * Matches packets whose type string appears in the packetTypes configuration list. The answer
 * depends only on the type, so evaluatePacketType never returns VARY: it gives ALWAYS_TRUE for a
 * listed type and ALWAYS_FALSE for any other type, and evaluate gives the same answer packet by
 * packet.
 */
package com.ibm.rational.test.lt.testgen.core.internal.tester;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.testgen.core.tester.BasePacketTester;
import com.ibm.rational.test.lt.testgen.core.tester.GenericEvaluationResult;
import com.ibm.rational.test.lt.testgen.core.tester.IPacketTesterContext;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.CoreException;

public class PacketTypeTester extends BasePacketTester {
	public static final String ID = "com.ibm.rational.test.lt.testgen.core3.packetType";
	
	private List<String> packetTypes;
	
	@Override
	public void initialize(IPacketTesterContext context) throws CoreException {
		super.initialize(context);
		packetTypes = context.getConfiguration().getList("packetTypes");
		// A missing property becomes an empty list, so every type evaluates to ALWAYS_FALSE.
		if(packetTypes == null) {
			packetTypes = Collections.emptyList();
		}
	}

	@Override
	public GenericEvaluationResult evaluatePacketType(String packetType) {
		// Matching is exact string equality, so types that extend a listed type are not included.
		return packetTypes.contains(packetType) ? GenericEvaluationResult.ALWAYS_TRUE : GenericEvaluationResult.ALWAYS_FALSE;
	}
	
	@Override
	public boolean evaluate(IRecorderPacket packet) {
		return packetTypes.contains(packet.getPacketType());
	}
}
