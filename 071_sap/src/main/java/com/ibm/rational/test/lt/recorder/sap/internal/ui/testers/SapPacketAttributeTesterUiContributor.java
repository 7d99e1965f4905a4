/*
 * Registers the attribute tester selector with the recorder UI. It creates one selector per
 * context and claims any configuration whose type, after unwrapping a "not" group, is the SAP
 * attribute tester type.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.ui.testers;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProvider;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProviderContext;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketTesterUiContributor;

public class SapPacketAttributeTesterUiContributor implements IRecorderPacketTesterUiContributor {

	@Override
	public IPacketTesterProvider createProvider(IPacketTesterProviderContext context) {
		return new SapPacketAttributeTesterSelector(context);
	}
	
	@Override
	public boolean handles(PacketTesterConfiguration configuration) {
		// Unwrapping first means a negated attribute tester is also routed to this contributor.
		return "com.ibm.rational.test.lt.recorder.sap.sapPacketAttributeTester".equals(AbstractPacketTesterProvider.getEndConfiguration(configuration).getType());//$NON-NLS-1$
	}
	
}
