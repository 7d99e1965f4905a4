package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Wsdl Schema</b></em>': a schema of a WSDL, as the text of
 * its document.
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPackage#getWsdlSchema()
 * @model
 * @generated
 */
public interface WsdlSchema extends EObject {
	/** @model @generated */
	String getDocument();

	/** @see #getDocument() @generated */
	void setDocument(String value);
} // WsdlSchema
