package com.ibm.rational.test.lt.trace.model;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> A representation of the model object '<em><b>LTT Annotation Container</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are supported:
 * <ul>
 * <li>
 * {@link com.ibm.rational.test.lt.trace.model.LTTAnnotationContainer#getEntries <em>
 * Entries</em>}</li>
 * </ul>
 * </p>
 * 
 * @see com.ibm.rational.test.lt.trace.model.LTTPackage#getLTTAnnotationContainer()
 * @model
 * @generated
 */
public interface LTTAnnotationContainer extends EObject {
	/**
	 * Returns the value of the '<em><b>Entries</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Entries</em>' map isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Entries</em>' map.
	 * @see com.ibm.rational.test.lt.trace.model.LTTPackage#getLTTAnnotationContainer_Entries()
	 * @generated
	 */
	EMap getEntries();

} // LTTAnnotationContainer
