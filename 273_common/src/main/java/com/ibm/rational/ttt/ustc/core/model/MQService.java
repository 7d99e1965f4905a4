package com.ibm.rational.ttt.ustc.core.model;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;

/**
 * An MQ end point: its protocol configuration.
 * @model
 */
public interface MQService extends XmlService {
	/** @model */
	ProtocolConfigurationAliasStore getConfiguration();

	void setConfiguration(ProtocolConfigurationAliasStore value);
}
