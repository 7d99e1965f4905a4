package com.ibm.rational.ttt.ustc.core.model;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;

/**
 * A JMS end point: its protocol configuration.
 * @model
 */
public interface JMSService extends XmlService {
	/** @model */
	ProtocolConfigurationAliasStore getConfiguration();

	void setConfiguration(ProtocolConfigurationAliasStore value);
}
