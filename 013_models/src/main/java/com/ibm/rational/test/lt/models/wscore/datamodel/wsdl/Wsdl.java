/*
 * Declares the EMF model object for one WSDL document. It links to a WsdlInformationContainer that
 * holds the schemas, and to a list of bindings whose members point back to it through
 * WsdlBinding.getWsdl. It also carries a name, a key, documentation, a generic simple-property
 * list and a ResourceProxy.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface Wsdl extends EObject		
{
	/**
	 * The key text differs from the constant name: it reads TARGETNAMESPACE with no underscore, so
	 * compare against the constant rather than retyping the text.
	 */
	public static final String WSDLPROPERTY_TARGET_NAMESPACE             = "WSDLPROPERTY_TARGETNAMESPACE";
	   
	/**
	 * The stored text is "WSDLPROPERTY_FILEURI", without the TARGET_ of the constant name.
	 */
	public static final String WSDLPROPERTY_TARGET_FILEURI               = "WSDLPROPERTY_FILEURI";
	
	public WsdlInformationContainer getWsdlInformationContainer();
	
	public void setWsdlInformationContainer(WsdlInformationContainer value);
	
	public EList getWsdlBinding();

	/** The operations of all its bindings, binding after binding. */
	public WsdlOperation[] getAllTheWsdlOperation();
		
	public String getName();
	
	public void setName(String value);
	
	public String getKey();
	
	public void setKey(String value);
	
	public WsdlDocumentation getWsdlDocumentation();
	
	public void setWsdlDocumentation(WsdlDocumentation value);
	
	public EList getSimpleProperty();
	
	public ResourceProxy getResourceProxy();
	
	public void setResourceProxy(ResourceProxy value);
	
	
} // Wsdl
