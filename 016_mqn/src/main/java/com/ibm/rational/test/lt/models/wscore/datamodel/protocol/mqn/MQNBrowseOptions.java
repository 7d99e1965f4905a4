package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn;

import org.eclipse.emf.ecore.EObject;

/**
 * The options with which a queue is opened for browsing and its first and next messages browsed.
 * @model
 */
public interface MQNBrowseOptions extends EObject {
	long getOpen();
	void setOpen(long value);
	long getFirst();
	void setFirst(long value);
	long getNext();
	void setNext(long value);
}
