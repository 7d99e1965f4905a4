/*
 * Supplies the VP String Proxy model type for a proxy element; it adds no fields, so all data and
 * behaviour come from ProxyElementImpl.
 */
package com.ibm.rational.test.lt.models.behavior.vps.impl;

import com.ibm.rational.test.lt.models.behavior.lttest.impl.ProxyElementImpl;
import com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy;
import com.ibm.rational.test.lt.models.behavior.vps.VpsPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>VP String Proxy</b></em>'.
 */
public class VPStringProxyImpl extends ProxyElementImpl implements VPStringProxy {
	protected VPStringProxyImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// EMF reflection reports this class literal as the object's type.
		return VpsPackage.Literals.VP_STRING_PROXY;
	}

} //VPStringProxyImpl
