package com.ibm.rational.ttt.common.ui.wizards.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;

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
		if (configuration.isDefault())
		{
			ProtocolConfiguration conf = configuration.getConfiguration();
			if (conf instanceof HttpCallConfiguration)
				return MSGMSG.CPE_DEFAULT_HTTP_PROTOCOL_ALIAS_NAME;
			if (conf instanceof JMSProtocolConfiguration)
				return MSGMSG.CPE_DEFAULT_JMS_PROTOCOL_ALIAS_NAME;
			if (conf instanceof MQProtocolConfiguration)
				return MSGMSG.CPE_DEFAULT_MQ_PROTOCOL_ALIAS_NAME;
		}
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
