package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl;

import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xsd.XSDSchema;

public interface WsdlInformationContainer extends EObject {

    public EList getWsdlSchema();
	
	public String getVersionContainer();
	
	public void setVersionContainer(String value);
	
	/**
	 * addSchemas and getXSDSchema are operations. Only the wsdlSchema and versionContainer
	 * features have IDs.
	 */
	public void addSchemas(XSDSchema[] schemas);
	
	/**
	 * Returns an array because several schemas can share one namespace URI.
	 */
	public XSDSchema[] getXSDSchema(String namespaceURI);

	/** @return the catalog of the schemas that the WSDL's messages use besides its own, or null */
	public XSDCatalog getAdditionalSchemaCatalog();

	public void setAdditionalSchemaCatalog(XSDCatalog value);
	
	
} // WsdlInformationContainer
