package com.ibm.rational.test.lt.models.wscore.datamodel.message;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation.MessageTransformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;

import org.eclipse.emf.common.util.EList;

/**
 * The message that a call sends, with the protocols that can carry it (one of them selected), its
 * time out and think time, whether the call waits for an answer, and how its data is transformed.
 * @model
 */
public interface Request extends Message {

	/** @model default="false" */
	boolean isOneWay();

	void setOneWay(boolean value);

	/** @model */
	int getTimeOut();

	void setTimeOut(int value);

	/** @model */
	int getThinkTime();

	void setThinkTime(int value);

	/** @model containment="true" */
	MessageTransformation getMessageTransformation();

	void setMessageTransformation(MessageTransformation value);

	/** @model type="com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol" containment="true" */
	EList getProtocol();

	/** @return the protocol of that name, null when the request has none */
	Protocol getProtocol(String name);

	/** @return the selected protocol, null when none is selected */
	Protocol getSelectedProtocol();

	/** Selects the protocol of that name, and no other. */
	void setSelectedProtocol(String name);

	/** Puts the protocol in the place of the request's protocol of the same name, selected as that one was. */
	void replaceProtocol(Protocol protocol);
}
