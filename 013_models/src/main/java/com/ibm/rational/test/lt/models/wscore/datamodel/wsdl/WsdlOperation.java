/*
 * Declares the EMF model object for one WSDL operation. It has a back link to its WsdlBinding,
 * documentation, a name and a key, and a list of ports that point back through
 * WsdlPort.getWsdlOperation. It also holds input and output WsdlOperationInformation objects and a
 * generic property list.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface WsdlOperation extends EObject
{
	public static final String WSDLOPERATIONPROPERTY_SOAP_ACTION_URI		   =   "WSDLOPERATIONPROPERTY_SOAP_ACTION_URI";
	
	public static final String WSDLOPERATIONPROPERTY_STYLE_TYPE                =   "WSDLOPERATIONPROPERTY_STYLE_TYPE";
	
	/**
	 * These style values equal the WsdlBinding ids, so operation-level and binding-level styles
	 * compare directly.
	 */
	public static final String OPERATION_SOAP_STYLE_RPC_ID                     =	"SoapRpcBinding";
	
	public static final String OPERATION_SOAP_STYLE_DOC_ID                     =	"SoapDocumentBinding";
	
	public static final String WSDLOPERATIONPROPERTY_SOAP_ACTION_REQUIRED      =	"WSDLOPERATIONPROPERTY_SOAP_ACTION_REQUIRED";
	
	public WsdlBinding getWsdlBinding();
	
	public void setWsdlBinding(WsdlBinding value);
	
	public WsdlDocumentation getWsdlDocumentation();
	
	public void setWsdlDocumentation(WsdlDocumentation value);
	
	public String getName();
	
	public void setName(String value);
	
	public String getKey();
	
	public void setKey(String value);
	
	public EList getWsdlPort();
	
	public WsdlOperationInformation getIn();	
	
	public void setIn(WsdlOperationInformation value);
	
	public EList getSimpleProperty();
	
	public WsdlOperationInformation getOut();
	
	public void setOut(WsdlOperationInformation value);

	/**
	 * No WSDL_OPERATION feature id in WsdlPackage matches this query (ids stop at 7), so it is not
	 * a modelled feature; its answer comes from the implementation.
	 */
	public boolean isOneWayOperation();
	
	
} // WsdlOperation
