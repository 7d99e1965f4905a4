package com.ibm.rational.ttt.common.ui.wizards.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;

/**
 * A protocol configuration held in memory (made in a wizard, not saved yet): its name is its
 * alias.
 */
public class MemoryLocalizedProtocolConfiguration implements ILocalizedProtocolConfiguration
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
}
