/*
 * Plugs the packet-type tester into the recorder UI. createProvider builds a
 * PacketTypeTesterSelector, which reads the packet extension registry when it is created. handles
 * claims configurations whose type is the packetType type once any "not" wrapper is removed.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.testers;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProvider;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProviderContext;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketTesterUiContributor;

public class PacketTypeTesterUiContributor implements IRecorderPacketTesterUiContributor {
	
	public PacketTypeTesterUiContributor() {
	}	

	@Override
	public IPacketTesterProvider createProvider(IPacketTesterProviderContext context) {
		return new PacketTypeTesterSelector(context); 
	}

	@Override
	public boolean handles(PacketTesterConfiguration configuration) {
		// Removing the wrapper lets negated packet-type testers be edited by the same provider.
		return "com.ibm.rational.test.lt.recorder.core.packetType".equals(
				AbstractPacketTesterProvider.getEndConfiguration(configuration).getType());
	}

}
