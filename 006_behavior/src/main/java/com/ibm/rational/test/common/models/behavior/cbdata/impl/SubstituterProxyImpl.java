/*
 * EMF object with one string feature, href, read and written reflectively through eGet and eSet on
 * SUBSTITUTER_PROXY__HREF; eStaticClass names the SUBSTITUTER_PROXY metaclass in which those
 * reflective calls look the feature up. Unlike SubstituterImpl it extends CBActionImpl.
 */
package com.ibm.rational.test.common.models.behavior.cbdata.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.*;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterProxy;
import com.ibm.rational.test.common.models.behavior.impl.CBActionImpl;
import org.eclipse.emf.ecore.EClass;

public class SubstituterProxyImpl extends CBActionImpl implements SubstituterProxy {

	public SubstituterProxyImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CbdataPackage.Literals.SUBSTITUTER_PROXY;
	}

	public String getHref() {
		return (String) eGet(CbdataPackage.Literals.SUBSTITUTER_PROXY__HREF, true);
	}

	public void setHref(String newValue) {
		eSet(CbdataPackage.Literals.SUBSTITUTER_PROXY__HREF, newValue);
	}
}
