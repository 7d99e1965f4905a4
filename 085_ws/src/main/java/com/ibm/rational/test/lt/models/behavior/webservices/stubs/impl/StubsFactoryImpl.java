/*
 * Creates the stub model's objects in two ways. EMF's create(EClass) switches on the classifier ID
 * to one of seven concrete constructors. createElement(String) finds a class by its interface name
 * and then goes through the same switch. StubsPackageImpl passes a new instance of this factory to
 * its superclass constructor, so this is the package's factory instance. No defaults are set at
 * creation; attribute defaults come from the package's metamodel.
 */
package com.ibm.rational.test.lt.models.behavior.webservices.stubs.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.extension.ModelElementFactory;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCase;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseContains;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseEquals;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseQuery;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubResponse;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubService;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubsFactory;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubsPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Makes the stubs' elements, by class for the resources that load them, and by type (interface
 * name) as the factory of the tests' stub protocol.
 */
public class StubsFactoryImpl extends EFactoryImpl implements StubsFactory, ModelElementFactory {

	/** The stub element of that type, null for another type. */
	public CBActionElement createElement(String type) {
		// Every classifier of the stubs package is checked. The type must equal the full instance
		// class name returned by getInstanceClassName, so a simple name such as StubCase matches
		// nothing. The first matching class is built through create.
		for (EClassifier c : StubsPackage.eINSTANCE.getEClassifiers())
			if (c instanceof EClass && c.getInstanceClassName().equals(type))
				return (CBActionElement) create((EClass) c);
		return null;
	}

	@Override
	public EObject create(EClass eClass) {
		// The IDs are the StubsPackage constants that createPackageContents passes to
		// createEClass, so each case builds the Impl of that class. Any other class falls through
		// to EFactoryImpl's generic creation.
		switch (eClass.getClassifierID()) {
		case StubsPackage.STUB_SERVICE: return createStubService();
		case StubsPackage.STUB_OPERATION: return createStubOperation();
		case StubsPackage.STUB_CASE: return createStubCase();
		case StubsPackage.STUB_CASE_EQUALS: return createStubCaseEquals();
		case StubsPackage.STUB_CASE_CONTAINS: return createStubCaseContains();
		case StubsPackage.STUB_CASE_QUERY: return createStubCaseQuery();
		case StubsPackage.STUB_RESPONSE: return createStubResponse();
		default: return super.create(eClass);
		}
	}

	/**
	 * Each creator is a bare constructor call. An operation starts with no call and a response
	 * with no returned message until a setter runs.
	 */
	public StubService createStubService() { return new StubServiceImpl(); }
	public StubOperation createStubOperation() { return new StubOperationImpl(); }
	public StubCase createStubCase() { return new StubCaseImpl(); }
	public StubCaseEquals createStubCaseEquals() { return new StubCaseEqualsImpl(); }
	public StubCaseContains createStubCaseContains() { return new StubCaseContainsImpl(); }
	public StubCaseQuery createStubCaseQuery() { return new StubCaseQueryImpl(); }
	public StubResponse createStubResponse() { return new StubResponseImpl(); }
}
