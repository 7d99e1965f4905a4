package com.ibm.rational.test.lt.models.behavior.common;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>LT False Container</b></em>'.
 * <!-- end-user-doc -->
 *
 *
 * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage#getLTFalseContainer()
 * @model
 * @generated
 */
public interface LTFalseContainer extends LTContainer, com.ibm.rational.test.common.models.behavior.CBSyncPointHost {
} // LTFalseContainer
