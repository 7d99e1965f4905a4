package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;

/**
 * The configuration, stored under an alias, of the MQ native client protocol.
 */
public interface MQNProtocolConfiguration extends ProtocolConfiguration {
}
