/*
 * Tests recorded packets by matching their type against a list of packet type names read from the
 * tester configuration, answering both per packet and, ahead of time, per packet type.
 */
package com.ibm.rational.test.lt.recorder.core.internal.tester;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.tester.BasePacketTester;
import com.ibm.rational.test.lt.recorder.core.tester.GenericEvaluationResult;
import com.ibm.rational.test.lt.recorder.core.tester.IPacketTesterContext;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.CoreException;

public class PacketTypeTester extends BasePacketTester
{

	public static final String ID = "com.ibm.rational.test.lt.recorder.core.packetType"; //$NON-NLS-1$

	private List<String> packetTypes;

	@Override
	public void initialize(IPacketTesterContext context) throws CoreException
	{
		super.initialize(context);
		this.packetTypes = context.getConfiguration().getList("packetTypes"); //$NON-NLS-1$
		// A missing list becomes empty so that contains never sees a null; with an empty list
		// every packet and every type evaluates false.
		if(this.packetTypes == null)
		{
			this.packetTypes = Collections.emptyList();
		}
	}

	@Override
	public GenericEvaluationResult evaluatePacketType(String packetType)
	{
		// Membership depends only on the type, so the answer is definite per type: with the list
		// [http], type http gives ALWAYS_TRUE and any other type gives ALWAYS_FALSE.
		return this.packetTypes.contains(packetType)
				? GenericEvaluationResult.ALWAYS_TRUE
				: GenericEvaluationResult.ALWAYS_FALSE;
	}

	@Override
	public boolean evaluate(IRecorderPacket packet)
	{
		return this.packetTypes.contains(packet.getPacketType());
	}
}
