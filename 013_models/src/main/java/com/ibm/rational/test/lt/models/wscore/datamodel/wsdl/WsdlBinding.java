/*
 * Declares the EMF model object for one WSDL binding. It points back to its owning Wsdl and holds
 * documentation, a name, a key, a generic property list and a list of operations. Each of those
 * operations points back through WsdlOperation.getWsdlBinding. The constants give property key
 * strings together with style and transport values.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface WsdlBinding extends EObject		
{
	public static final String WSDLBINDINGPROPERTY_TYPE                   =	"WSDLBINDINGPROPERTY_TYPE";
	
	/**
	 * Same text as WsdlOperation.OPERATION_SOAP_STYLE_RPC_ID, and the document-style pair matches
	 * the same way, so a style value can be tested with either constant.
	 */
	public static final String WSDL_BINDING_SOAP_STYLE_RPC_ID             =	"SoapRpcBinding";
	
	public static final String WSDL_BINDING_SOAP_STYLE_DOC_ID             =	"SoapDocumentBinding";
	
	public static final String WSDLBINDINGPROPERTY_TRANSPORT_TYPE         =	"WSDLBINDINGPROPERTY_TRANSPORT_TYPE";
	
	/**
	 * This is the transport URI that WSDL 1.1 SOAP bindings declare for SOAP over HTTP; the JMS
	 * value below follows the same form.
	 */
	public static final String WSDL_BINDING_TRANSPORT_STYLE_HTTP_ID       =	"http://schemas.xmlsoap.org/soap/http";
	
	public static final String WSDL_BINDING_TRANSPORT_STYLE_JMS_ID        =	"http://schemas.xmlsoap.org/soap/jms";
	
	public static final String WSDLBINDINGPROPERTY_SOAP12                 =	"Soap12Binding";
	
	public Wsdl getWsdl();
	
	public void setWsdl(Wsdl value);
	
	public WsdlDocumentation getWsdlDocumentation();
	
	public void setWsdlDocumentation(WsdlDocumentation value);
	
	public EList getWsdlOperation();
	
	public String getName();
	
	public void setName(String value);
	
	public String getKey();
	
	public void setKey(String value);
	
	public EList getSimpleProperty();
	
	
}
