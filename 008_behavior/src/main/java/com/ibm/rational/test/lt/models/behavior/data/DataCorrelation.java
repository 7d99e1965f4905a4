package com.ibm.rational.test.lt.models.behavior.data;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Correlation</b></em>'.
 * <!-- end-user-doc -->
 *
 * <!-- begin-model-doc -->
 * Correlations are a source of data for an element.
 * <!-- end-model-doc -->
 *
 *
 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage#getDataCorrelation()
 * @model
 * @generated
 */
public interface DataCorrelation extends EObject {

	public String getAttributeValue(String attrName);
	
	public String getCharset(String attrName);
} // Correlation
