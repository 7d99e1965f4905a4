/*
 * EMF model object holding one keep-alive flag, boxed as Boolean, so it may be null.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http;

import org.eclipse.emf.ecore.EObject;

public interface ConnectionType extends EObject{
	public Boolean getKeepAlive();
	
	public void setKeepAlive (Boolean value);
}
