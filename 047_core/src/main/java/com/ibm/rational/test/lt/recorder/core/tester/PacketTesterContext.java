/*
 * Pairs a packet tester configuration with a tester built for the configuration's type. The
 * constructor asks the packet extension registry to create the tester and initializes it with this
 * context. Both evaluate methods then forward to that tester.
 */
package com.ibm.rational.test.lt.recorder.core.tester;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.core.internal.extensibility.PacketExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

import org.eclipse.core.runtime.CoreException;

public class PacketTesterContext implements IPacketTesterContext {

	private final PacketTesterConfiguration configuration;
	private final IPacketTester tester;

	public PacketTesterContext(PacketTesterConfiguration configuration) throws CoreException {
		this.configuration = configuration;
		PacketExtensionRegistry registry = (PacketExtensionRegistry) RecorderCore.INSTANCE.getPacketExtensionRegistry();
		tester = registry.createPacketTester(configuration.getType());
		// configuration is assigned before this call, so the tester can already read it through
		// getConfiguration inside initialize.
		tester.initialize(this);
	}

	@Override
	public PacketTesterConfiguration getConfiguration() {
		return configuration;
	}
	
	public GenericEvaluationResult evaluatePacketType(String packetType){
		return tester.evaluatePacketType(packetType); 
	}
	
	public boolean evaluate(IRecorderPacket packet){
		return tester.evaluate(packet);
	}
}
