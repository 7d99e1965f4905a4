package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;

/**
 * The protocol of a call sent through the MQ native client.
 */
public interface MQNProtocol extends Protocol {
}
