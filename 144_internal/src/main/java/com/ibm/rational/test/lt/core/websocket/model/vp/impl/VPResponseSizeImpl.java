/*
 * Stores the response size verification point's match type, value and limits through EMF's
 * reflective eGet and eSet on the features in VpPackage.Literals, not in Java fields. Every
 * accessor therefore depends on the feature metadata that VpPackageImpl builds.
 */
package com.ibm.rational.test.lt.core.websocket.model.vp.impl;

import com.ibm.rational.test.lt.core.websocket.model.vp.VPMatchType;
import com.ibm.rational.test.lt.core.websocket.model.vp.VPResponseSize;
import com.ibm.rational.test.lt.core.websocket.model.vp.VpPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.VerificationPointImpl;

import org.eclipse.emf.ecore.EClass;

public class VPResponseSizeImpl extends VerificationPointImpl implements VPResponseSize {

	protected VPResponseSizeImpl() {
		super();
	}

	/**
	 * Binds instances to the VPResponseSize class from VpPackageImpl, which is where the
	 * reflective calls look up the four features.
	 */
	@Override
	protected EClass eStaticClass() {
		return VpPackage.Literals.VP_RESPONSE_SIZE;
	}

	public VPMatchType getMatchType() {
		return (VPMatchType) eGet(VpPackage.Literals.VP_RESPONSE_SIZE__MATCH_TYPE, true);
	}

	public void setMatchType(VPMatchType value) {
		eSet(VpPackage.Literals.VP_RESPONSE_SIZE__MATCH_TYPE, value);
	}

	public long getValue() {
		// The cast to Long and the unboxing rely on the value feature being typed ELong in
		// VpPackageImpl.
		return (Long) eGet(VpPackage.Literals.VP_RESPONSE_SIZE__VALUE, true);
	}

	public void setValue(long value) {
		// The long is autoboxed to Long before eSet stores it.
		eSet(VpPackage.Literals.VP_RESPONSE_SIZE__VALUE, value);
	}

	public long getUpperLimit() {
		return (Long) eGet(VpPackage.Literals.VP_RESPONSE_SIZE__UPPER_LIMIT, true);
	}

	public void setUpperLimit(long value) {
		eSet(VpPackage.Literals.VP_RESPONSE_SIZE__UPPER_LIMIT, value);
	}

	public long getLowerLimit() {
		return (Long) eGet(VpPackage.Literals.VP_RESPONSE_SIZE__LOWER_LIMIT, true);
	}

	public void setLowerLimit(long value) {
		eSet(VpPackage.Literals.VP_RESPONSE_SIZE__LOWER_LIMIT, value);
	}
}
