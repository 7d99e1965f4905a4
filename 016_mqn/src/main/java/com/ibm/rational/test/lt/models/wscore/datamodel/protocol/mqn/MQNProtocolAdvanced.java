package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn;

import org.eclipse.emf.ecore.EObject;

/**
 * The advanced settings of the MQ native client: the number of connections to the queue manager,
 * the temporary (reply) queues' model queue, open options and name prefix, and how a reply is
 * correlated with its request (the request's message id passed as the reply's correlation id, or
 * no correlation).
 * @model
 */
public interface MQNProtocolAdvanced extends EObject {
	int getQueueManagerConnections();
	void setQueueManagerConnections(int value);
	/** @model default="true" */
	boolean isUseDefaultModelQueue();
	void setUseDefaultModelQueue(boolean value);
	String getModelQueue();
	void setModelQueue(String value);
	long getOpenOptions();
	void setOpenOptions(long value);
	String getQueuePrefix();
	void setQueuePrefix(String value);
	boolean isPassMessageId();
	void setPassMessageId(boolean value);
	boolean isNoCorrelation();
	void setNoCorrelation(boolean value);
}
