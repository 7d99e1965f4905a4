package com.ibm.rational.test.lt.models.behavior.moeb.test;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Parameter Enum</b></em>'. <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage#getTestParameterEnum()
 * @model
 * @generated
 */
public interface TestParameterEnum extends TestParameter
{
}
