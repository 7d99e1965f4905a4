package com.ibm.rational.ttt.common.ui.dialogs.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;

/**
 * An SSL configuration held in memory (made in a wizard or dialog, not saved yet): its name is
 * its alias.
 */
public class MemoryLocalizedSSLConfiguration implements ILocalizedSSLConfiguration
{
	private final SSLConfiguration configuration;

	public MemoryLocalizedSSLConfiguration(SSLConfiguration configuration)
	{
		this.configuration = configuration;
	}

	public String getFullName()
	{
		return configuration.getAlias();
	}

	public SSLConfiguration getConfiguration()
	{
		return configuration;
	}
}
