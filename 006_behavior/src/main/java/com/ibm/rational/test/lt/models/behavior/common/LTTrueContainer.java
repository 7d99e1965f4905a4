package com.ibm.rational.test.lt.models.behavior.common;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>LT True Container</b></em>'.
 * <!-- end-user-doc -->
 *
 *
 * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage#getLTTrueContainer()
 * @model
 * @generated
 */
public interface LTTrueContainer extends LTContainer, com.ibm.rational.test.common.models.behavior.CBSyncPointHost {
} // LTTrueContainer
