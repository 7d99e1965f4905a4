/*
 * EMF model object holding one string, the SSL store alias.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http;

import org.eclipse.emf.ecore.EObject;

public interface SSLConnection extends EObject{
	String getStoreAlias();

	void setStoreAlias(String value);
}
