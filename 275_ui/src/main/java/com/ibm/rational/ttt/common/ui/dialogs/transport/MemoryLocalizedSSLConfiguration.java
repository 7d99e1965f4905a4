package com.ibm.rational.ttt.common.ui.dialogs.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;

/**
 * An SSL configuration held in memory (made in a wizard or dialog, not saved yet): its name is
 * its alias, by which the wizards' sorted sets order it.
 */
public class MemoryLocalizedSSLConfiguration implements ILocalizedSSLConfiguration, Comparable<ILocalizedSSLConfiguration>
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

	public int compareTo(ILocalizedSSLConfiguration other)
	{
		return getFullName().compareTo(other.getFullName());
	}
}
