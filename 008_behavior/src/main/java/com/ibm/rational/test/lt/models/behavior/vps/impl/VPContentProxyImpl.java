/*
 * Model object for a VP content proxy: it adds nothing to the inherited proxy element except
 * reporting VP_CONTENT_PROXY as its EMF class, so EMF treats it as that type.
 */
package com.ibm.rational.test.lt.models.behavior.vps.impl;

import com.ibm.rational.test.lt.models.behavior.lttest.impl.ProxyElementImpl;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentProxy;
import com.ibm.rational.test.lt.models.behavior.vps.VpsPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>VP Content Proxy</b></em>'.
 * <!-- end-user-doc -->
 */
public class VPContentProxyImpl extends ProxyElementImpl implements VPContentProxy {
    protected VPContentProxyImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return VpsPackage.Literals.VP_CONTENT_PROXY;
    }

} //VPContentProxyImpl
