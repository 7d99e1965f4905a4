/*
 * Plugs the remote-host tester into the recorder UI. It creates a ConnectionPacketTesterSelector
 * for each context and claims any configuration whose type is the connection type once a "not"
 * wrapper is removed.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.testers;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProvider;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProviderContext;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketTesterUiContributor;

public class ConnectionPacketTesterUiContributor implements IRecorderPacketTesterUiContributor {

	public ConnectionPacketTesterUiContributor() {}

	@Override
	public IPacketTesterProvider createProvider(IPacketTesterProviderContext context) {
		return new ConnectionPacketTesterSelector(context);
	}

	@Override
	public boolean handles(PacketTesterConfiguration configuration) {
		// Checking the end configuration means a negated connection tester is claimed too.
		return "com.ibm.rational.test.lt.recorder.core.connection".equals(
				AbstractPacketTesterProvider.getEndConfiguration(configuration).getType());
	}

}
