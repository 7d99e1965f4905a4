package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAlias;

/**
 * The alias by which a call of the MQ native protocol names its configuration, with the queues
 * that the call writes its request to and reads its reply from.
 */
public interface MQNProtocolConfigurationAlias extends ProtocolConfigurationAlias {
	String getWriteQueue();

	String getReadQueue();
}
