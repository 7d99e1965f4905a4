/*
 * Matches SAP packets whose class has a configured simple name: initialize reads the name from the
 * packetClass setting, evaluatePacketType admits only the SAP packet type id, and evaluate
 * compares the packet's runtime class name against it.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.testers;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.tester.BasePacketTester;
import com.ibm.rational.test.lt.recorder.core.tester.GenericEvaluationResult;
import com.ibm.rational.test.lt.recorder.core.tester.IPacketTesterContext;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.ISapPacket;

import org.eclipse.core.runtime.CoreException;

public class SapPacketTypeTester extends BasePacketTester
{
	public static final String ID = "com.ibm.rational.test.lt.recorder.sap.sapPacketTypeTester";

	public static final String PACKET_CLASS_PROPERTY = "packetClass";

	private String packet_class;

	@Override
	public void initialize(IPacketTesterContext context) throws CoreException
	{
		super.initialize(context);
		this.packet_class = context.getConfiguration().getString(PACKET_CLASS_PROPERTY);
	}

	@Override
	public GenericEvaluationResult evaluatePacketType(String packetType)
	{
		// Only packets of this type id are offered to evaluate, which tells their classes apart.
		return "com.ibm.rational.test.lt.runtime.sap.sapPacket".equals(packetType)?
				GenericEvaluationResult.VARY :
				GenericEvaluationResult.ALWAYS_FALSE;
	}

	@Override
	public boolean evaluate(IRecorderPacket packet)
	{
		if( packet instanceof ISapPacket )
		{
			ISapPacket sapPacket = (ISapPacket)packet;
			// The simple name has no package and the comparison is exact and case-sensitive, so
			// "SapScreenPacket" matches only packets whose runtime class is named exactly that; a
			// subclass has its own name and does not match.
			return sapPacket.getClass().getSimpleName().equals(packet_class);
		}
		return false;
	}
}
