package com.ibm.rational.test.lt.models.behavior.webservices.stubs;

import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.lt.models.behavior.webservices.LTContentBlock;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;

/**
 * An operation of a stubbed service: the call that it expects (a request of the operation) and its
 * cases ({@link StubCase}) as elements, tried in order.
 * @model
 */
public interface StubOperation extends LTContentBlock, CBElementHost, DataSourceHost {
	Request getCall();

	void setCall(Request value);

	/** @return the XML root node of the call's content (its envelope), null when the call has no XML */
	XmlElement getXmlRootNode();
}
