/*
 * Declares an EMF model object holding a call URL string and a separate default value, each read
 * and set on its own.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl;

import org.eclipse.emf.ecore.EObject;

public interface WsdlCallUrl extends EObject {
	
    public String getCallURL();
	
	public void setCallURL(String value);
	
	public String getDefaultValue();
	
	public void setDefaultValue(String value);
	
	
} // WsdlCallUrl
