/*
 * Wraps one nested tester for the logical group testers. The constructor uses the configuration's
 * type to create a tester from the extension registry and initializes it with this object as its
 * context. Evaluation calls go straight to the tester, and log messages from the nested tester are
 * dropped.
 */
package com.ibm.rational.test.lt.testgen.core.internal.tester;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.testgen.core.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketTesterConfiguration;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenExtensionRegistry;
import com.ibm.rational.test.lt.testgen.core.tester.GenericEvaluationResult;
import com.ibm.rational.test.lt.testgen.core.tester.IPacketTester;
import com.ibm.rational.test.lt.testgen.core.tester.IPacketTesterContext;

import org.eclipse.core.runtime.CoreException;

public class PacketTesterContext implements IPacketTesterContext {
	private final PacketTesterConfiguration configuration;
	private final IPacketTester tester;

	public PacketTesterContext(PacketTesterConfiguration configuration) throws CoreException {
		// Assigned before the tester is created because the tester's initialize calls
		// getConfiguration on this context.
		this.configuration = configuration;
		// The cast assumes the core registry is a TestgenExtensionRegistry. A nested group
		// recurses back here through its own initialize.
		TestgenExtensionRegistry registry = (TestgenExtensionRegistry) TestgenCore.INSTANCE.getExtensionRegistry();
		tester = registry.createPacketTester(configuration.getType());
		tester.initialize(this);
	}

	@Override
	public PacketTesterConfiguration getConfiguration() {
		return configuration;
	}

	@Override
	public void logMessage(LogMessageSeverity severity, String message) {
		// Messages from nested testers are ignored.
	}

	public GenericEvaluationResult evaluatePacketType(String packetType) {
		return tester.evaluatePacketType(packetType);
	}

	public boolean evaluate(IRecorderPacket packet) {
		return tester.evaluate(packet);
	}
}
