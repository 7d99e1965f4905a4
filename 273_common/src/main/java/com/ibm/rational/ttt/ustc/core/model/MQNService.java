package com.ibm.rational.ttt.ustc.core.model;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;

/**
 * A native MQ end point: its protocol configuration and its queues.
 * @model
 */
public interface MQNService extends XmlService {
	/** @model */
	ProtocolConfigurationAliasStore getConfiguration();

	void setConfiguration(ProtocolConfigurationAliasStore value);

	/** The queues that the service's calls use, named as MQNIDUtil.getQueues names them. @model */
	String getQueues();

	void setQueues(String value);
}
