package com.ibm.rational.test.lt.models.behavior.webservices.stubs.impl;

import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseContains;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubsPackage;

import org.eclipse.emf.ecore.EClass;

/** A case that answers a request that contains the case's XML. */
public class StubCaseContainsImpl extends XmlStubCaseImpl implements StubCaseContains {

	@Override
	protected EClass eStaticClass() {
		return StubsPackage.Literals.STUB_CASE_CONTAINS;
	}
}
