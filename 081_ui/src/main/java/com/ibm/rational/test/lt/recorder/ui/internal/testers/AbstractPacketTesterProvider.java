package com.ibm.rational.test.lt.recorder.ui.internal.testers;

import com.ibm.rational.test.lt.recorder.core.config.LogicalTesterGroupConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProvider;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProviderContext;

import java.util.Collections;
import java.util.List;

/**
 * Base for providers that edit one tester row. It supplies the shared negation helpers and a
 * default of no child configurations.
 */
public abstract class AbstractPacketTesterProvider implements IPacketTesterProvider {
	
	protected final IPacketTesterProviderContext context;

	public AbstractPacketTesterProvider(IPacketTesterProviderContext context) {
		this.context = context;
	}

	/**
	 * Negates a {@link PacketTesterConfiguration}.
	 * @param configuration : {@link PacketTesterConfiguration} to negate.
	 * @return the negation of the given configuration. 
	 */
	public static PacketTesterConfiguration negate(PacketTesterConfiguration configuration) {
		// A negation is a "not" group that wraps exactly one configuration, which lets
		// getEndConfiguration unwrap it with get(0).
		LogicalTesterGroupConfiguration ret = new LogicalTesterGroupConfiguration(
				"com.ibm.rational.test.lt.recorder.core.not");
		ret.getConfigurations().add(configuration);
		return ret;
	}

	/**
	 * Checks if a {@link PacketTesterConfiguration} is negated.
	 * @param configuration : {@link PacketTesterConfiguration} to check.
	 * @return true if the configuration is a negation, false otherwise.  
	 */
	public static boolean isNegated(PacketTesterConfiguration  configuration) {
		// Only the type id is checked, so a "not" group is recognised whatever it wraps.
		return "com.ibm.rational.test.lt.recorder.core.not".equals(configuration.getType());
	}

	/**
	 * Strips the negation from a configuration.
	 * For instance: <br>
	 * <code>A -> A</code> <br>
	 * <code>not A -> A</code>
	 * @param configuration : configuration to strip.
	 * @return the stripped configuration.
	 */
	public static PacketTesterConfiguration getEndConfiguration(PacketTesterConfiguration configuration) {
		if (isNegated(configuration)) {
			// Removes one level only: "not not A" gives "not A".
			return ((LogicalTesterGroupConfiguration) configuration).getConfigurations().get(0);
		} else {
			return configuration;
		}
	}

	@Override
	public List<PacketTesterConfiguration> getChildConfigurations(PacketTesterConfiguration configuration) {
		// Leaf testers have no children; group providers override this.
		return Collections.emptyList();
	}

}
