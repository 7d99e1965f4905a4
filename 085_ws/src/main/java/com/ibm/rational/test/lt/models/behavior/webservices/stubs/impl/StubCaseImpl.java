/*
 * Model class of a stub case and the base of the query case. It stores the automatic-name flag,
 * and it holds its responses as elements of the element-host list.
 */
package com.ibm.rational.test.lt.models.behavior.webservices.stubs.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCase;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubsPackage;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/** The default case of a stubbed operation: its responses are the elements. */
public class StubCaseImpl extends LTBlockImpl implements StubCase {

	@Override
	protected EClass eStaticClass() {
		return StubsPackage.Literals.STUB_CASE;
	}

	/**
	 * Unboxes the stored Boolean of the automatic-name attribute.
	 */
	public boolean isAutomaticName() {
		return (Boolean) eGet(StubsPackage.Literals.STUB_CASE__AUTOMATIC_NAME, true);
	}

	public void setAutomaticName(boolean value) {
		eSet(StubsPackage.Literals.STUB_CASE__AUTOMATIC_NAME, value);
	}

	/**
	 * Compares the runtime EClass with STUB_CASE, so a subclass is never default. For example, a
	 * StubCaseQueryImpl reports STUB_CASE_QUERY from eStaticClass and gets false, while a plain
	 * StubCaseImpl gets true.
	 */
	public boolean isDefault() {
		return eClass() == StubsPackage.Literals.STUB_CASE;
	}

	/**
	 * The live list of the element-host feature, inherited through CBElementHost.
	 */
	@SuppressWarnings("unchecked")
	public EList<CBActionElement> getElements() {
		return (EList<CBActionElement>) eGet(BehaviorPackage.Literals.CB_ELEMENT_HOST__ELEMENTS, true);
	}
}
