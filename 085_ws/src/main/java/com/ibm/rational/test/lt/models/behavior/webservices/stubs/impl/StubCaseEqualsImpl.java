package com.ibm.rational.test.lt.models.behavior.webservices.stubs.impl;

import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseEquals;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubsPackage;

import org.eclipse.emf.ecore.EClass;

/** A case that answers a request whose XML equals the case's. */
public class StubCaseEqualsImpl extends XmlStubCaseImpl implements StubCaseEquals {

	@Override
	protected EClass eStaticClass() {
		return StubsPackage.Literals.STUB_CASE_EQUALS;
	}
}
