package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;

/**
 * The configuration, stored under an alias, of the MQ native client protocol: how to reach the
 * queue manager (settings), its SSL settings, the options with which queues are opened and messages
 * got, put and browsed, and the advanced settings.
 * @model
 */
public interface MQNProtocolConfiguration extends ProtocolConfiguration {
	/** @model containment="true" */
	MQNProtocolSettings getSettings();

	void setSettings(MQNProtocolSettings value);

	/** @model containment="true" */
	MQNProtocolSSL getSsl();

	void setSsl(MQNProtocolSSL value);

	/** @model containment="true" */
	MQNProtocolOptions getOptions();

	void setOptions(MQNProtocolOptions value);

	/** @model containment="true" */
	MQNProtocolAdvanced getAdvanced();

	void setAdvanced(MQNProtocolAdvanced value);
}
