package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn;

import org.eclipse.emf.ecore.EObject;

/**
 * The options with which a queue is opened and a message got from it or put on it.
 * @model
 */
public interface MQNQueueOptions extends EObject {
	long getOpen();
	void setOpen(long value);
	long getMessage();
	void setMessage(long value);
}
