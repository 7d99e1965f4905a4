package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel;

import org.eclipse.emf.ecore.EObject;

/** <p>
 * A representation of the model object '<em><b>Wsdl Link</b></em>'.
 * </p>
 * 
 *
 * 
 */
public interface WsdlLink extends EObject {

	/**
	 * Returns the value of the '<em><b>Wsdl Port ID</b></em>' attribute.
	 * <p>
	 * If the meaning of the '<em>Wsdl Port ID</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Wsdl Port ID</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * 
	 * 
	 */
	String getWsdlPortID();

} // WsdlLink
