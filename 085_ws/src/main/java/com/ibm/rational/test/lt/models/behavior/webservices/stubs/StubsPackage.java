/*
 * Gives the metamodel of the web-service stubs. It holds the namespace of the package, the
 * classifier IDs of its seven classes, and getters for their attributes and references. Loading
 * this interface runs StubsPackageImpl.init(), and the nested Literals read their values from that
 * instance. A service holds operations, an operation holds cases, and a case holds responses.
 * Three subclasses of the plain case add XML or query conditions.
 */
package com.ibm.rational.test.lt.models.behavior.webservices.stubs;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The package of the web-service stubs: services, operations, cases and responses, all blocks of
 * the test model.
 * @model kind="package"
 */
public interface StubsPackage extends EPackage {
	String eNAME = "stubs"; //$NON-NLS-1$
	String eNS_URI = "http:///com/ibm/rational/test/lt/models/behavior/webservices/stubs.ecore"; //$NON-NLS-1$
	String eNS_PREFIX = "com.ibm.rational.test.lt.models.behavior.webservices.stubs"; //$NON-NLS-1$

	/**
	 * Built on the first use of this interface and shared by every later use.
	 */
	StubsPackage eINSTANCE = com.ibm.rational.test.lt.models.behavior.webservices.stubs.impl.StubsPackageImpl.init();

	/**
	 * Each ID is the class's position in the package's classifier list. STUB_CASE, 2, is the plain
	 * default case, and 3 to 5 are its kinds with a condition.
	 */
	int STUB_SERVICE = 0;
	int STUB_OPERATION = 1;
	int STUB_CASE = 2;
	int STUB_CASE_EQUALS = 3;
	int STUB_CASE_CONTAINS = 4;
	int STUB_CASE_QUERY = 5;
	int STUB_RESPONSE = 6;

	EClass getStubService();
	EAttribute getStubService_Endpoints();
	EReference getStubService_Wsdl();
	EClass getStubOperation();
	EReference getStubOperation_Call();
	EClass getStubCase();
	EClass getStubCaseEquals();
	EClass getStubCaseContains();
	EClass getStubCaseQuery();
	EAttribute getStubCaseQuery_Query();
	EAttribute getStubCaseQuery_RequiredNodes();
	EAttribute getStubCaseQuery_Operator();
	/**
	 * Declared on StubCase, so the query case, as a subclass of StubCaseImpl, has it too.
	 */
	EAttribute getStubCase_AutomaticName();
	EClass getStubResponse();
	EReference getStubResponse_Returned();
	EAttribute getStubResponse_ResponseDelay();
	EAttribute getStubResponse_HttpStatusCode();
	EAttribute getStubResponse_AutomaticName();

	StubsFactory getStubsFactory();

	/**
	 * Set on the first use of Literals, from eINSTANCE; the stub implementation classes read their
	 * features through these.
	 */
	interface Literals {
		EClass STUB_SERVICE = eINSTANCE.getStubService();
		EAttribute STUB_SERVICE__ENDPOINTS = eINSTANCE.getStubService_Endpoints();
		EReference STUB_SERVICE__WSDL = eINSTANCE.getStubService_Wsdl();
		EClass STUB_OPERATION = eINSTANCE.getStubOperation();
		EReference STUB_OPERATION__CALL = eINSTANCE.getStubOperation_Call();
		EClass STUB_CASE = eINSTANCE.getStubCase();
		EAttribute STUB_CASE__AUTOMATIC_NAME = eINSTANCE.getStubCase_AutomaticName();
		EClass STUB_CASE_EQUALS = eINSTANCE.getStubCaseEquals();
		EClass STUB_CASE_CONTAINS = eINSTANCE.getStubCaseContains();
		EClass STUB_CASE_QUERY = eINSTANCE.getStubCaseQuery();
		EAttribute STUB_CASE_QUERY__QUERY = eINSTANCE.getStubCaseQuery_Query();
		EAttribute STUB_CASE_QUERY__REQUIRED_NODES = eINSTANCE.getStubCaseQuery_RequiredNodes();
		EAttribute STUB_CASE_QUERY__OPERATOR = eINSTANCE.getStubCaseQuery_Operator();
		EClass STUB_RESPONSE = eINSTANCE.getStubResponse();
		EReference STUB_RESPONSE__RETURNED = eINSTANCE.getStubResponse_Returned();
		EAttribute STUB_RESPONSE__RESPONSE_DELAY = eINSTANCE.getStubResponse_ResponseDelay();
		EAttribute STUB_RESPONSE__HTTP_STATUS_CODE = eINSTANCE.getStubResponse_HttpStatusCode();
		EAttribute STUB_RESPONSE__AUTOMATIC_NAME = eINSTANCE.getStubResponse_AutomaticName();
	}
}
