package com.ibm.rational.ttt.common.ui.wizards.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;

/**
 * A protocol configuration held in memory (made in a wizard, not saved yet): its name is its
 * alias, by which the wizards' sorted sets order it.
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
		return configuration.getAliasName();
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
