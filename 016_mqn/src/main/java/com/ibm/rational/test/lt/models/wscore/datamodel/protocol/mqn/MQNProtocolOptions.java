package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn;

import org.eclipse.emf.ecore.EObject;

/**
 * The options (MQOO_, MQGMO_, MQPMO_ constants combined as bits) with which the MQ native client
 * reads (gets) messages, writes (puts) them and browses queues.
 * @model
 */
public interface MQNProtocolOptions extends EObject {
	/** @model containment="true" */
	MQNQueueOptions getRead();
	void setRead(MQNQueueOptions value);
	/** @model containment="true" */
	MQNQueueOptions getWrite();
	void setWrite(MQNQueueOptions value);
	/** @model containment="true" */
	MQNBrowseOptions getBrowse();
	void setBrowse(MQNBrowseOptions value);
}
