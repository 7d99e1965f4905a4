/*
 * Declares the EMF model object for one port of an operation. It holds a name, a unique id, a back
 * link to its WsdlOperation and a generic property list. It also holds in and out
 * WsdlPortInformation objects, whose getInport and getOutport refer to ports. The constants name
 * JMS settings and an HTTP URL property key.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface WsdlPort extends EObject
{
	public static final String ELEM_JMS_INIT_CXT_FACT                  = "initialContextFactory";
	
	public static final String ELEM_JMS_JNDI_PROV_URL                  = "jndiProviderURL";
	
	public static final String ELEM_JMS_DEST_STYLE						= "destinationStyle";
	
	public static final String ELEM_JMS_JNDI_CONN_FACT_NAME			= "jndiConnectionFactoryName";
	
	public static final String ELEM_JMS_JNDI_DEST_NAME					= "jndiDestinationName";
	
	public static final String ELEM_JMS_JMS_PROV_DEST_NAME				= "jmsProviderDestinationName";
	
	public static final String WSDL_HTTP_URL							= "WSDLPORTPROPERTY_HTTP_URL";
	
	public String getName();
	
	public void setName(String value);
	
	public String getUniqueID();
	
	public void setUniqueID(String value);
	
	public WsdlOperation getWsdlOperation();
	
	public void setWsdlOperation(WsdlOperation value);
	
	public EList getSimpleProperty();
	
	public WsdlPortInformation getIn();
	
	public void setIn(WsdlPortInformation in);
	
	public WsdlPortInformation getOut();
	
	public void setOut(WsdlPortInformation value);
	
	/**
	 * WSDL_PORT has no feature id for the call URL, so it is not a modelled feature. It is a plain
	 * string here rather than a WsdlCallUrl object.
	 */
	public String getWsdlCallUrl();
	
	public void setWsdlCallUrl(String value);
	
	
} // WsdlPort
