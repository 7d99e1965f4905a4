/*
 * Inverts a single operand tester, both for single packets and for whole packet types. initialize
 * builds the one PacketTesterContext from the group configuration, and both evaluation methods
 * read it afterwards.
 */
package com.ibm.rational.test.lt.recorder.core.internal.tester;

import com.ibm.rational.test.lt.recorder.core.config.LogicalTesterGroupConfiguration;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.tester.BasePacketTester;
import com.ibm.rational.test.lt.recorder.core.tester.GenericEvaluationResult;
import com.ibm.rational.test.lt.recorder.core.tester.IPacketTesterContext;
import com.ibm.rational.test.lt.recorder.core.tester.PacketTesterContext;

import org.eclipse.core.runtime.CoreException;

public class LogicalNotPacketTester extends BasePacketTester {
	
	public static final String SIMPLE_ID = "not"; //$NON-NLS-1$
	public static final String ID = "com.ibm.rational.test.lt.recorder.core.not"; //$NON-NLS-1$

	protected PacketTesterContext tester;
	
	@Override
	public void initialize(IPacketTesterContext context) throws CoreException {
		super.initialize(context);
		LogicalTesterGroupConfiguration config = (LogicalTesterGroupConfiguration)context.getConfiguration();
		// Exactly one operand is allowed; zero or two or more fail initialization.
		if(config.getConfigurations().size() != 1) {
			throw new CoreException(RecorderPlugin.getStatus("Invalid count of operands on NOT operator", null));
		}
		tester = new PacketTesterContext(config.getConfigurations().get(0));
	}

	@Override
	public boolean evaluate(IRecorderPacket packet) {
		// The operand's packet result is simply negated.
		return !tester.evaluate(packet);
	}
	
	@Override
	public GenericEvaluationResult evaluatePacketType(String packetType) {
		// ALWAYS_FALSE and ALWAYS_TRUE swap, while VARY stays VARY because the negation still
		// depends on the packet.
		switch(tester.evaluatePacketType(packetType)) {
		case ALWAYS_FALSE:
			return GenericEvaluationResult.ALWAYS_TRUE;
		case ALWAYS_TRUE:
			return GenericEvaluationResult.ALWAYS_FALSE;
		case VARY:
			return GenericEvaluationResult.VARY;
		default:
			// Reached only for an enum value other than the three handled.
			throw new IllegalStateException();
		}
	}
}
