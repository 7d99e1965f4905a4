package com.ibm.rational.test.lt.models.behavior.vps;

import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>VP String Proxy</b></em>'.
 * <!-- end-user-doc -->
 *
 *
 * @see com.ibm.rational.test.lt.models.behavior.vps.VpsPackage#getVPStringProxy()
 * @model
 * @generated
 */
public interface VPStringProxy extends ProxyElement {
} // VPStringProxy
