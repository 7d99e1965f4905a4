package com.ibm.rational.ttt.ustc.core.model;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;

/**
 * The client's configuration: the protocol configurations, SSL and key stores of a web-service configuration, with the WSDL store and the schema catalog.
 * @model
 */
public interface UstcStore extends RPTWebServiceConfiguration {
	/** @model */
	WSDLStore getWsdlStore();

	void setWsdlStore(WSDLStore value);

	/** @model containment="true" */
	XSDCatalog getSchemasStore();

	void setSchemasStore(XSDCatalog value);
}
