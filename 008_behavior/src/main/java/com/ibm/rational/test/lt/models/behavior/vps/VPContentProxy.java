package com.ibm.rational.test.lt.models.behavior.vps;

import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>VP Content Proxy</b></em>'.
 * <!-- end-user-doc -->
 *
 *
 * @see com.ibm.rational.test.lt.models.behavior.vps.VpsPackage#getVPContentProxy()
 * @model
 * @generated
 */
public interface VPContentProxy extends ProxyElement {
} // VPContentProxy
