package com.ibm.rational.ttt.common.ui.wizards.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.ttt.common.ui.blocks.msg.ProtocolAliasBlock;

/**
 * A protocol configuration held in memory, as the wizards list it: its name is its alias, but for
 * a default alias, which shows the localized default name of its transport (by which the
 * wizards' configuration loaders find the defaults); the wizards' sorted sets order it by name.
 */
public class MemoryLocalizedProtocolConfiguration implements ILocalizedProtocolConfiguration, Comparable<ILocalizedProtocolConfiguration>
{
	private final ProtocolConfigurationAliasStore configuration;

	public MemoryLocalizedProtocolConfiguration(ProtocolConfigurationAliasStore configuration)
	{
		this.configuration = configuration;
	}

	public String getFullName()
	{
		return ProtocolAliasBlock.GetPublicName(configuration);
	}

	public ProtocolConfigurationAliasStore getConfiguration()
	{
		return configuration;
	}

	public int compareTo(ILocalizedProtocolConfiguration other)
	{
		return getFullName().compareTo(other.getFullName());
	}
}
