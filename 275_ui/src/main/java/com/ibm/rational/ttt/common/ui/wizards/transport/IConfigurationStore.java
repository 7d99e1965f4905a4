package com.ibm.rational.ttt.common.ui.wizards.transport;

import com.ibm.rational.ttt.common.ui.dialogs.transport.ISSLConfigurationStore;
import com.ibm.rational.ttt.common.ui.utils.PROTOCOL;

import java.util.Collection;

/**
 * The protocol configurations that a wizard offers, by protocol, with the default one of each
 * protocol, and its SSL configurations; the configurations made in the wizard are added to it.
 */
public interface IConfigurationStore extends ISSLConfigurationStore
{
	public void addHTTPProtocolConfiguration(ILocalizedProtocolConfiguration conf);

	public void addJMSProtocolConfiguration(ILocalizedProtocolConfiguration conf);

	public void addMQProtocolConfiguration(ILocalizedProtocolConfiguration conf);

	public void addMQNProtocolConfiguration(ILocalizedProtocolConfiguration conf);

	public void addDotNetProtocolConfiguration(ILocalizedProtocolConfiguration conf);

	public Collection<ILocalizedProtocolConfiguration> getHTTPProtocolConfigurations();

	public Collection<ILocalizedProtocolConfiguration> getJMSProtocolConfigurations();

	public Collection<ILocalizedProtocolConfiguration> getMQProtocolConfigurations();

	/** The configuration of that full name, null when none. */
	public ILocalizedProtocolConfiguration getProtocolConfiguration(String confName);

	/** The default configuration of a protocol, null when none is set. */
	public ILocalizedProtocolConfiguration getDefaultConfiguration(PROTOCOL proto);

	public void setDefaultConfiguration(PROTOCOL proto, ILocalizedProtocolConfiguration defaultConfig);
}
