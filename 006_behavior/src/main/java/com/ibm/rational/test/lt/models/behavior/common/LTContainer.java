package com.ibm.rational.test.lt.models.behavior.common;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>LT Container</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.common.LTContainer#getElements <em>Elements</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage#getLTContainer()
 * @model abstract="true"
 * @generated
 */
public interface LTContainer extends LTBlock, com.ibm.rational.test.common.models.behavior.CBElementHost {
	/**
	 * Returns the value of the '<em><b>Elements</b></em>' containment reference list.
	 * The list contents are of type {@link com.ibm.rational.test.lt.models.behavior.common.LTBlock}.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Elements</em>' containment reference list isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Elements</em>' containment reference list.
	 * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage#getLTContainer_Elements()
	 * @model containment="true"
	 * @generated
	 */
	EList getElements();

} // LTContainer
