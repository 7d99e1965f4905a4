package com.ibm.rational.test.lt.models.behavior.webservices;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;

/**
 * A return of a web-service call: the response that the call receives.
 * @model
 */
public interface WebServiceReturn extends LTContentBlock {

	/** @model containment="true" */
	Response getReturned();

	void setReturned(Response value);
}
