/*
 * An EMF model object for key information that carries only a settable name.
 */
package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec;

import org.eclipse.emf.ecore.EObject;

public interface KeyInformation extends EObject {
	
	public String getName();
	
	public void setName(String name);
}
