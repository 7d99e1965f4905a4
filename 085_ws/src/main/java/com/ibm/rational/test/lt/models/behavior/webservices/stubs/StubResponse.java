package com.ibm.rational.test.lt.models.behavior.webservices.stubs;

import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.webservices.LTContentBlock;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessageKind;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;

/**
 * A response of a stub case: the message returned, after a delay (milliseconds), with an HTTP
 * status code.
 * @model
 */
public interface StubResponse extends LTContentBlock, SubstituterHost {
	Response getReturned();

	void setReturned(Response value);

	int getResponseDelay();

	void setResponseDelay(int value);

	String getHttpStatusCode();

	void setHttpStatusCode(String value);

	/** @return whether the response's name is kept up to date automatically */
	boolean isAutomaticName();

	void setAutomaticName(boolean value);

	/** The kind of the returned message: TEXT for a text content, BINARY for bytes, else WSDL when the service has a WSDL, else XML. */
	MessageKind getMessageKind();
}
