/*
 * Proxy element class whose only own behaviour is to report the SUBSTITUTER_PROXY metaclass from
 * DataPackage; all storage and any href handling come from ProxyElementImpl.
 */
package com.ibm.rational.test.lt.models.behavior.data.impl;

import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterProxy;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.ProxyElementImpl;

import org.eclipse.emf.ecore.EClass;

public class SubstituterProxyImpl extends ProxyElementImpl implements SubstituterProxy {
	protected SubstituterProxyImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DataPackage.Literals.SUBSTITUTER_PROXY;
	}

} // SubstituterProxyImpl
