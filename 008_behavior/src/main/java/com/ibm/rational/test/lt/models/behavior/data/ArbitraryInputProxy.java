package com.ibm.rational.test.lt.models.behavior.data;

import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Arbitrary Input Proxy</b></em>'.
 * <!-- end-user-doc -->
 *
 * <!-- begin-model-doc -->
 * A marker interface for a proxy datasource for the arbitrary reference
 * <!-- end-model-doc -->
 *
 *
 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage#getArbitraryInputProxy()
 * @model abstract="true"
 * @generated
 */
public interface ArbitraryInputProxy extends ProxyElement {
} // ArbitraryInputProxy
