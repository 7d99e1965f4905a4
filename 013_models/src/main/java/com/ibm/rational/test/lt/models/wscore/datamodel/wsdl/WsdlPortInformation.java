/*
 * Declares the EMF model object for a port's in or out side. It links an inport and an outport and
 * holds a generic property list and a security operation alias name.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface WsdlPortInformation extends EObject
{
	public static final String OPERATION_SECURITY_INFORMATION                = "operation_security_information";
	
	public WsdlPort getInport();
	
	public void setInport(WsdlPort value);
	
	public WsdlPort getOutport();
	
	public void setOutport(WsdlPort value);
	
	/**
	 * Not a modelled feature: the WSDL_PORT_INFORMATION ids cover only the inport, outport and
	 * simple-property list, and the alias name below has no id either.
	 */
	public WsdlPort getInOrOutPortNotNull();
	
	public EList getSimpleProperty();
	
	public String getSecurityOperationAliasName();
	
	public void setSecurityOperationAliasName(String value);
	
	
} // WsdlPortInformation
