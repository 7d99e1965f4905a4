/*
 * Declares an EMF model object holding one documentation string, which Wsdl, WsdlBinding and
 * WsdlOperation reference.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl;

import org.eclipse.emf.ecore.EObject;

public interface WsdlDocumentation extends EObject {
	
    public String getDocumentation();
	
	public void setDocumentation(String value);
	
} // WsdlDocumentation
