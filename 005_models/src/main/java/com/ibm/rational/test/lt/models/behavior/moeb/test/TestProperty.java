package com.ibm.rational.test.lt.models.behavior.moeb.test;

/**
 * <!-- begin-user-doc --> A representation of the model object '
 * <em><b>Parameter Property</b></em>'. <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage#getTestProperty()
 * @model
 * @generated
 */
public interface TestProperty extends TestParameter
{
}
