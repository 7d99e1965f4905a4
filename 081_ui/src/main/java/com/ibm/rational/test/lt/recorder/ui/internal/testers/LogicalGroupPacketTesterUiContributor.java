/*
 * Plugs the AND/OR group provider into the recorder UI. createProvider returns a new
 * LogicalGroupPacketTesterProvider, and handles claims a configuration when its type is AND or OR
 * after a "not" wrapper is stripped.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.testers;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProvider;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProviderContext;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketTesterUiContributor;

public class LogicalGroupPacketTesterUiContributor implements IRecorderPacketTesterUiContributor {

	public LogicalGroupPacketTesterUiContributor() {
	}

	@Override
	public IPacketTesterProvider createProvider(IPacketTesterProviderContext context) {
		return new LogicalGroupPacketTesterProvider(context);
	}

	@Override
	public boolean handles(PacketTesterConfiguration configuration) {
		// Stripping first means not(and(...)) is claimed here, while a "not" around another kind
		// of tester is judged by its inner type and so fails this check.
		String endType = AbstractPacketTesterProvider.getEndConfiguration(configuration).getType();
		if (
				"com.ibm.rational.test.lt.recorder.core.and".equals(endType) ||
				"com.ibm.rational.test.lt.recorder.core.or".equals(endType)) {
			return true;
		} else {
			return false;
		}
	}

}
