/*
 * Declares the EMF model object for one message side of an operation, the object returned by
 * WsdlOperation.getIn or getOut. It holds a generic property list, a list of parts and a single
 * header part. The constants give use values and property key strings.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface WsdlOperationInformation extends EObject {

	public static final String OPERATION_BINDING_SOAP_ENCODED                = "encoded";
	
	public static final String OPERATION_BINDING_SOAP_LITERAL                = "literal";
	
	public static final String WSDLOPERATIONPROPERTY_NAMESPACE               = "WSDLOPERATIONPROPERTY_NAMESPACE";
	
	public static final String WSDLOPERATIONPROPERTY_ENCODED_NAMESPACE	     = "WSDLOPERATIONPROPERTY_ENCODED_NAMESPACE";
	
	/**
	 * The stored text is "WSDLOPERATIONPROPERTY_ENCODING_STYLE", without the SOAP_ of the constant
	 * name.
	 */
	public static final String WSDLOPERATIONPROPERTY_SOAP_ENCODING_STYLE     = "WSDLOPERATIONPROPERTY_ENCODING_STYLE";
	
	public static final String WSDLOPERATIONINFORMATION_MESSAGE_NAME	     = "MESSAGENAME";
	
	public EList getSimpleProperty();
	
	public EList getWsdlPart();
	
	public WsdlPart getHeaderPart();
	
	public void setHeaderPart(WsdlPart value);
	
} // WsdlOperationInformation
