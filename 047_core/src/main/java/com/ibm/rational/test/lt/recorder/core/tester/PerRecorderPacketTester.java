/*
 * Splits evaluation by recorder id. The first packet from a recorder creates a
 * SingleRecorderTester through the subclass factory, and that tester is stored and handles every
 * later packet from the same recorder. Packet types that extend the connection packet type give
 * VARY, and all other types give ALWAYS_FALSE.
 */
package com.ibm.rational.test.lt.recorder.core.tester;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.extensibility.IPacketExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

import java.util.HashMap;
import java.util.Map;

public abstract class PerRecorderPacketTester extends BasePacketTester {

	public interface SingleRecorderTester {
		boolean evaluate(IRecorderPacket packet);
	}
	
	private Map<Short, SingleRecorderTester> singleConverters = new HashMap<Short, SingleRecorderTester>();
	
	
	@Override
	public boolean evaluate(IRecorderPacket packet) {
			short recId = packet.getRecorderId();
			SingleRecorderTester srt = singleConverters.get(recId);
			if (srt == null){
				srt = createSingleRecorderTester(recId);
				// If the factory returns null, the packet does not match. Because get returns null
				// again afterwards, the factory is called again on that recorder's next packet.
				singleConverters.put(recId, srt);
			}
			if (srt == null){
				return false;
			}
			return srt.evaluate(packet);
		
	}

	protected abstract SingleRecorderTester createSingleRecorderTester(short recorderId);
	
	@Override
	public GenericEvaluationResult evaluatePacketType(String packetType) {
		IPacketExtensionRegistry registry = RecorderCore.INSTANCE.getPacketExtensionRegistry();
		
		if (registry.isExtending(packetType, "com.ibm.rational.test.lt.recorder.core.connectionPacket")){ //$NON-NLS-1$
			return GenericEvaluationResult.VARY;
		}
		return GenericEvaluationResult.ALWAYS_FALSE;
	}


}
