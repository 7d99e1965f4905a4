package com.ibm.rational.test.lt.models.behavior.webservices.stubs;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;

/**
 * A case that answers a request whose XML equals the case's.
 * @model
 */
public interface StubCaseEquals extends StubCase, DataSourceHost {
	XmlElement getXmlElement();

	void setXmlElement(XmlElement value);

	boolean getNamespaceAware();

	void setNamespaceAware(boolean value);

	boolean getTestTextNodes();

	void setTestTextNodes(boolean value);

	boolean getTestAttributes();

	void setTestAttributes(boolean value);
}
