package com.ibm.rational.test.lt.recorder.core.tester;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

import org.eclipse.core.runtime.CoreException;

/** A packet tester tells from a packet if it matches a certain criteria. It is
 * instantiated and used locally only. */
public interface IPacketTester {
	
	/** Initializes this tester. Implementers cannot rely on packet tester
	 * constructor because it will need {@link PacketTesterConfiguration
	 * configuration} of this packet tester, which is made available only once
	 * instantiate.
	 * @param context
	 *            Packet tester context, which gives access to the
	 *            configuration.
	 * @throws CoreException
	 */
	void initialize(IPacketTesterContext context) throws CoreException;
	
	/** Evaluates this packet tester against a packet type.
	 * 
	 * @param packetType
	 *            Packet type to evaluate.
	 * @return Evaluation result.
	 */
	GenericEvaluationResult evaluatePacketType(String packetType);
	
	/** Evaluates the packet criteria on the given packet.
	 * @param packet	packet to test */
	boolean evaluate(IRecorderPacket packet);

}
