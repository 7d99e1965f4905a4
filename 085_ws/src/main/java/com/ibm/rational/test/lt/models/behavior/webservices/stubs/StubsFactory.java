/*
 * Declares the factory of the stub elements, from a service down to its responses.
 */
package com.ibm.rational.test.lt.models.behavior.webservices.stubs;

import org.eclipse.emf.ecore.EFactory;

/** Makes the elements of a stub. */
public interface StubsFactory extends EFactory {
	/**
	 * The factory that the stubs package was built with.
	 */
	StubsFactory eINSTANCE = (StubsFactory) StubsPackage.eINSTANCE.getEFactoryInstance();

	StubService createStubService();

	StubOperation createStubOperation();

	StubCase createStubCase();

	StubCaseEquals createStubCaseEquals();

	StubCaseContains createStubCaseContains();

	StubCaseQuery createStubCaseQuery();

	StubResponse createStubResponse();
}
