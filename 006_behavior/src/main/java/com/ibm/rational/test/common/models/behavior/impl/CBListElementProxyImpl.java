/*
 * A concrete action standing in for a list element: it holds only an href string, kept as a model
 * feature through eGet and eSet, so it is copied and notified like any other feature.
 */
package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.*;
import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBListElementProxy;
import org.eclipse.emf.ecore.EClass;

public class CBListElementProxyImpl extends CBActionImpl implements CBListElementProxy {

	public CBListElementProxyImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return BehaviorPackage.Literals.CB_LIST_ELEMENT_PROXY;
	}

	public String getHref() {
		return (String) eGet(BehaviorPackage.Literals.CB_LIST_ELEMENT_PROXY__HREF, true);
	}

	public void setHref(String newValue) {
		eSet(BehaviorPackage.Literals.CB_LIST_ELEMENT_PROXY__HREF, newValue);
	}
}
