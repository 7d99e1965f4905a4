package com.ibm.rational.test.lt.models.behavior.webservices.stubs;

import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;

/**
 * A stubbed web service: the end points that it answers at, the WSDL that describes it, and its
 * operations ({@link StubOperation}) as elements.
 * @model
 */
public interface StubService extends LTBlock, CBElementHost {
	/** The end points, separated by spaces. */
	String getEndpoints();

	void setEndpoints(String value);

	/** Adds an end point to the list, once. */
	void addEndpoint(String endpoint);

	ResourceProxy getWsdl();

	void setWsdl(ResourceProxy value);
}
