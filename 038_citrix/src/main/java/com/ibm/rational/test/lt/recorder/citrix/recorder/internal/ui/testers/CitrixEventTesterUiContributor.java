/*
 * Plugs the Citrix event filter into the recorder UI by creating a CitrixEventTesterSelector for
 * each provider context. It claims a configuration when its type, after unwrapping any "not"
 * group, is the Citrix event tester id, so negated filters open in the same editor.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.ui.testers;

import com.ibm.rational.test.lt.recorder.citrix.recorder.internal.testers.CitrixEventTester;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProvider;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProviderContext;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketTesterUiContributor;

public class CitrixEventTesterUiContributor implements IRecorderPacketTesterUiContributor {

	public IPacketTesterProvider createProvider(IPacketTesterProviderContext context) {
		return new CitrixEventTesterSelector(context);
	}

	public boolean handles(PacketTesterConfiguration configuration) {
		return CitrixEventTester.ID.equals(AbstractPacketTesterProvider.getEndConfiguration(configuration).getType());
	}

}
