/*
 * Connects the BDC packet type tester to the recorder's filter UI: it creates the editing provider
 * and claims matching configurations.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.bdc;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.sap.internal.ui.testers.AbstractPacketTesterProvider;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProvider;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProviderContext;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketTesterUiContributor;

public class BdcPacketTypeTesterUiContributor implements IRecorderPacketTesterUiContributor {

	@Override
	public IPacketTesterProvider createProvider(IPacketTesterProviderContext context) {
		return new BdcPacketTesterProvider(context);
	}

	@Override
	public boolean handles(PacketTesterConfiguration configuration) {
		// getEndConfiguration unwraps negation, so an "is not" filter, which is stored wrapped, is
		// still recognized here.
		return BdcPacketTypeTester.ID.equals(AbstractPacketTesterProvider.getEndConfiguration(configuration)
				.getType());
	}

}
