/*
 * Base for the UI providers that edit packet tester configurations. It keeps the provider context
 * and offers static helpers that represent negation by wrapping a configuration in a logical group
 * of the core "not" type. negate builds that wrapper, isNegated detects it by type, and
 * getEndConfiguration unwraps it so callers reach the tester configuration inside.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.ui.testers;

import com.ibm.rational.test.lt.recorder.core.config.LogicalTesterGroupConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProvider;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProviderContext;

import java.util.Collections;
import java.util.List;

public abstract class AbstractPacketTesterProvider implements IPacketTesterProvider {

	protected final IPacketTesterProviderContext context;

	public AbstractPacketTesterProvider(IPacketTesterProviderContext context) {
		this.context = context;
	}

	public static PacketTesterConfiguration negate(PacketTesterConfiguration configuration) {
		LogicalTesterGroupConfiguration ret = new LogicalTesterGroupConfiguration("com.ibm.rational.test.lt.recorder.core.not");
		ret.getConfigurations().add(configuration);
		return ret;
	}

	public static boolean isNegated(PacketTesterConfiguration configuration) {
		return "com.ibm.rational.test.lt.recorder.core.not".equals(configuration.getType());
	}

	public static PacketTesterConfiguration getEndConfiguration(PacketTesterConfiguration configuration) {
		if (isNegated(configuration))
			return ((LogicalTesterGroupConfiguration) configuration).getConfigurations().get(0);
		return configuration;
	}

	/**
	 * By default a provider exposes no nested configurations.
	 */
	public List<PacketTesterConfiguration> getChildConfigurations(PacketTesterConfiguration configuration) {
		return Collections.emptyList();
	}

}
