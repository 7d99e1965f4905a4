package com.ibm.rational.test.lt.models.behavior.webservices;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;

import org.eclipse.emf.common.util.EList;

/**
 * A web-service call of a test: the request that it sends and the returns that it receives.
 * @model
 */
public interface WebServiceCall extends LTContentBlock {

	/** @model containment="true" */
	Request getCall();

	void setCall(Request value);

	/** @model type="WebServiceReturn" containment="true" */
	EList<WebServiceReturn> getMultiReceive();

	/** @return the first return of the call, null when it receives none */
	WebServiceReturn getWebservicesreturn();
}
