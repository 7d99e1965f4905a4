/*
 * Filters packets with a configured packet tester. Packets the tester accepts are dropped, or,
 * when reverse is set, only those packets are kept. Type-level answers let the declared output
 * types shrink when the tester decides a type without seeing packets.
 */
package com.ibm.rational.test.lt.testgen.core.internal.conversion;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.tester.GenericEvaluationResult;
import com.ibm.rational.test.lt.recorder.core.tester.PacketTesterContext;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketFilterConfiguration;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketConverterContext;

import org.eclipse.core.runtime.CoreException;

public class PacketFilter extends BasePacketFilter {
	
	public static final String SIMPLE_ID = "filter";
	public static final String ID = "com.ibm.rational.test.lt.testgen.core3.filter";
	
	private PacketTesterContext tester;
	
	public void initialize(IPacketConverterContext context) throws CoreException {
		super.initialize(context);
		PacketFilterConfiguration configuration = (PacketFilterConfiguration)context.getConfiguration();
		this.tester = new PacketTesterContext(configuration.getTesterConfiguration());
	}

	protected boolean isPacketTypeFiltered(String packetType) {
		// Only ALWAYS_TRUE marks the whole type as filtered. Any other result keeps the type in
		// the output set.
		if(tester.evaluatePacketType(packetType) == GenericEvaluationResult.ALWAYS_TRUE)
			return true;
		else
			return false;
	}
	
	protected boolean isPacketTypeKept(String packetType) {
		// ALWAYS_FALSE means no packet of the type matches, so in reverse mode none of them would
		// be forwarded.
		if(tester.evaluatePacketType(packetType) == GenericEvaluationResult.ALWAYS_FALSE)
			return true;
		else
			return false;
	}

	protected boolean isFiltered(IRecorderPacket packet) {
		return tester.evaluate(packet);
	}
	
}
