/*
 * Action element that stores a single href string, read and written reflectively through the
 * cbdata feature; an Arbitrary owns a list of these as its inputsProxy.
 */
package com.ibm.rational.test.common.models.behavior.cbdata.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.*;
import com.ibm.rational.test.common.models.behavior.cbdata.ArbitraryInputProxy;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.impl.CBActionImpl;
import org.eclipse.emf.ecore.EClass;

public class ArbitraryInputProxyImpl extends CBActionImpl implements ArbitraryInputProxy {

	public ArbitraryInputProxyImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CbdataPackage.Literals.ARBITRARY_INPUT_PROXY;
	}

	/**
	 * Null until set, since the href attribute has no default literal.
	 */
	public String getHref() {
		return (String) eGet(CbdataPackage.Literals.ARBITRARY_INPUT_PROXY__HREF, true);
	}

	public void setHref(String newValue) {
		eSet(CbdataPackage.Literals.ARBITRARY_INPUT_PROXY__HREF, newValue);
	}
}
