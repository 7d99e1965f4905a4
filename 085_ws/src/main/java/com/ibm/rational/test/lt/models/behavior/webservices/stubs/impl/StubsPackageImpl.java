/*
 * Builds the stubs' Ecore metamodel at run time and registers it. init() makes or reuses the
 * package object. createPackageContents then creates the seven classes and their features by
 * index, and initializePackageContents names and types those features, adds the supertypes and
 * sets the defaults. Last, the package is frozen and put in the global registry. The getters read
 * features back by the same indexes, so an index must mean the same feature in
 * createPackageContents, initializePackageContents and the getters. The Impl classes' reflective
 * eGet and eSet calls depend on the features defined here.
 */
package com.ibm.rational.test.lt.models.behavior.webservices.stubs.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.webservices.WebservicesPackage;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCase;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseContains;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseEquals;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubCaseQuery;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubOperation;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubResponse;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubService;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubsFactory;
import com.ibm.rational.test.lt.models.behavior.webservices.stubs.StubsPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.AdaptationPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessagePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The stubs' package. Every class is a block of the test model (its elements, name, id, enabled
 * state); the operations and the XML cases host data sources, the responses substituters. The
 * call and the responses are messages of the web-service model, the XML cases hold its XML
 * element, the service its WSDL as a resource proxy.
 */
public class StubsPackageImpl extends EPackageImpl implements StubsPackage {

	/**
	 * The seven classes made by createPackageContents. The getters return these fields, and each
	 * is null until init has run.
	 */
	private EClass stubServiceEClass, stubOperationEClass, stubCaseEClass, stubCaseEqualsEClass, stubCaseContainsEClass,
			stubCaseQueryEClass, stubResponseEClass;

	/**
	 * Static, so init builds the contents at most once per class loader and later calls go to the
	 * registry.
	 */
	private static boolean isInited = false;

	/**
	 * Private, so instances come only from init. The factory given here becomes the package's
	 * factory instance, which getStubsFactory casts back.
	 */
	private StubsPackageImpl() {
		super(eNS_URI, new StubsFactoryImpl());
	}

	public static StubsPackage init() {
		// After the first run, the package is looked up by its namespace URI, under which the last
		// step of init stores it.
		if (isInited)
			return (StubsPackage) EPackage.Registry.INSTANCE.getEPackage(StubsPackage.eNS_URI);
		// A StubsPackageImpl already registered under the URI is reused instead of a second one
		// being constructed.
		StubsPackageImpl theStubsPackage = (StubsPackageImpl) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof StubsPackageImpl
				? EPackage.Registry.INSTANCE.get(eNS_URI) : new StubsPackageImpl());
		// The flag is set before the contents are built, so a nested init during building takes
		// the registry branch instead of building again.
		isInited = true;
		theStubsPackage.createPackageContents();
		theStubsPackage.initializePackageContents();
		// Freezing marks the metamodel as complete; no more changes are made to it after this
		// point.
		theStubsPackage.freeze();
		EPackage.Registry.INSTANCE.put(StubsPackage.eNS_URI, theStubsPackage);
		return theStubsPackage;
	}

	/**
	 * Features get IDs 0, 1, 2 and so on in creation order within each class, which makes the ID
	 * equal to the feature's position in getEStructuralFeatures. Service: 0 endpoints, 1 wsdl.
	 * Operation: 0 call. Case: 0 automaticName.
	 */
	private void createPackageContents() {
		stubServiceEClass = createEClass(STUB_SERVICE);
		createEAttribute(stubServiceEClass, 0);
		createEReference(stubServiceEClass, 1);
		stubOperationEClass = createEClass(STUB_OPERATION);
		createEReference(stubOperationEClass, 0);
		stubCaseEClass = createEClass(STUB_CASE);
		createEAttribute(stubCaseEClass, 0);
		stubCaseEqualsEClass = createEClass(STUB_CASE_EQUALS);
		stubCaseContainsEClass = createEClass(STUB_CASE_CONTAINS);
		// Equals and Contains share one layout: reference 0 is the XML element, and attributes 1
		// to 3 are namespaceAware, testTextNodes and testAttributes.
		for (EClass xmlCase : new EClass[] { stubCaseEqualsEClass, stubCaseContainsEClass }) {
			createEReference(xmlCase, 0);
			createEAttribute(xmlCase, 1);
			createEAttribute(xmlCase, 2);
			createEAttribute(xmlCase, 3);
		}
		// Query: 0 query, 1 requiredNodes, 2 operator, matching getStubCaseQuery_Query through
		// getStubCaseQuery_Operator.
		stubCaseQueryEClass = createEClass(STUB_CASE_QUERY);
		createEAttribute(stubCaseQueryEClass, 0);
		createEAttribute(stubCaseQueryEClass, 1);
		createEAttribute(stubCaseQueryEClass, 2);
		// Response: 0 returned, 1 responseDelay, 2 httpStatusCode, 3 automaticName, matching the
		// four getStubResponse getters.
		stubResponseEClass = createEClass(STUB_RESPONSE);
		createEReference(stubResponseEClass, 0);
		createEAttribute(stubResponseEClass, 1);
		createEAttribute(stubResponseEClass, 2);
		createEAttribute(stubResponseEClass, 3);
	}

	/**
	 * Must run after createPackageContents, because every getter used here reads a class or
	 * feature made there.
	 */
	private void initializePackageContents() {
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		EClass block = CommonPackage.eINSTANCE.getLTBlock();
		EClass elementHost = BehaviorPackage.eINSTANCE.getCBElementHost();
		EClass dataSourceHost = CbdataPackage.eINSTANCE.getDataSourceHost();
		stubServiceEClass.getESuperTypes().add(block);
		stubServiceEClass.getESuperTypes().add(elementHost);
		// The operation and the response extend the web-service content block, matching their Impl
		// classes that extend LTContentBlockImpl. The service extends the plain block, matching
		// StubServiceImpl extending LTBlockImpl.
		stubOperationEClass.getESuperTypes().add(WebservicesPackage.eINSTANCE.getLTContentBlock());
		stubOperationEClass.getESuperTypes().add(elementHost);
		stubOperationEClass.getESuperTypes().add(dataSourceHost);
		stubCaseEClass.getESuperTypes().add(block);
		stubCaseEClass.getESuperTypes().add(elementHost);
		// The three conditional cases inherit automaticName and the element host from StubCase.
		// Only Equals and Contains add the data-source host, so Query hosts no data sources.
		stubCaseEqualsEClass.getESuperTypes().add(stubCaseEClass);
		stubCaseEqualsEClass.getESuperTypes().add(dataSourceHost);
		stubCaseContainsEClass.getESuperTypes().add(stubCaseEClass);
		stubCaseContainsEClass.getESuperTypes().add(dataSourceHost);
		stubCaseQueryEClass.getESuperTypes().add(stubCaseEClass);
		stubResponseEClass.getESuperTypes().add(WebservicesPackage.eINSTANCE.getLTContentBlock());
		stubResponseEClass.getESuperTypes().add(CbdataPackage.eINSTANCE.getSubstituterHost());

		EcorePackage ecore = EcorePackage.eINSTANCE;
		initEClass(stubServiceEClass, StubService.class, "StubService", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		attribute(getStubService_Endpoints(), ecore.getEString(), "endpoints", ""); //$NON-NLS-1$ //$NON-NLS-2$
		containment(getStubService_Wsdl(), AdaptationPackage.eINSTANCE.getResourceProxy(), "wsdl"); //$NON-NLS-1$
		initEClass(stubOperationEClass, StubOperation.class, "StubOperation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		containment(getStubOperation_Call(), MessagePackage.eINSTANCE.getRequest(), "call"); //$NON-NLS-1$
		initEClass(stubCaseEClass, StubCase.class, "StubCase", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		attribute(getStubCase_AutomaticName(), ecore.getEBoolean(), "automaticName", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		initEClass(stubCaseEqualsEClass, StubCaseEquals.class, "StubCaseEquals", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEClass(stubCaseContainsEClass, StubCaseContains.class, "StubCaseContains", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		for (EClass xmlCase : new EClass[] { stubCaseEqualsEClass, stubCaseContainsEClass }) {
			// The XML case features are reached by position and named with XmlStubCaseImpl's
			// constants, which is how that class's get and set find them by name. namespaceAware
			// defaults to false, while testTextNodes and testAttributes default to true.
			containment((EReference) xmlCase.getEStructuralFeatures().get(0), DatamodelPackage.eINSTANCE.getXmlElement(), XmlStubCaseImpl.XML_ELEMENT);
			attribute((EAttribute) xmlCase.getEStructuralFeatures().get(1), ecore.getEBoolean(), XmlStubCaseImpl.NAMESPACE_AWARE, "false"); //$NON-NLS-1$
			attribute((EAttribute) xmlCase.getEStructuralFeatures().get(2), ecore.getEBoolean(), XmlStubCaseImpl.TEST_TEXT_NODES, "true"); //$NON-NLS-1$
			attribute((EAttribute) xmlCase.getEStructuralFeatures().get(3), ecore.getEBoolean(), XmlStubCaseImpl.TEST_ATTRIBUTES, "true"); //$NON-NLS-1$
		}
		initEClass(stubCaseQueryEClass, StubCaseQuery.class, "StubCaseQuery", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		attribute(getStubCaseQuery_Query(), ecore.getEString(), "query", ""); //$NON-NLS-1$ //$NON-NLS-2$
		// A query case starts with requiredNodes 1.
		attribute(getStubCaseQuery_RequiredNodes(), ecore.getEInt(), "requiredNodes", "1"); //$NON-NLS-1$ //$NON-NLS-2$
		attribute(getStubCaseQuery_Operator(), ecore.getEString(), "operator", ""); //$NON-NLS-1$ //$NON-NLS-2$
		initEClass(stubResponseEClass, StubResponse.class, "StubResponse", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		containment(getStubResponse_Returned(), MessagePackage.eINSTANCE.getResponse(), "returned"); //$NON-NLS-1$
		// These defaults are what StubResponseImpl's getters return for a response never set: a
		// delay of 0, the status "200" and automaticName false.
		attribute(getStubResponse_ResponseDelay(), ecore.getEInt(), "responseDelay", "0"); //$NON-NLS-1$ //$NON-NLS-2$
		attribute(getStubResponse_HttpStatusCode(), ecore.getEString(), "httpStatusCode", "200"); //$NON-NLS-1$ //$NON-NLS-2$
		attribute(getStubResponse_AutomaticName(), ecore.getEBoolean(), "automaticName", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		// Places the package in a resource under its own namespace URI.
		createResource(eNS_URI);
	}

	/**
	 * Every attribute is single-valued (0..1), changeable, stored rather than transient, not
	 * unsettable and not an ID. EMF converts the default string to the attribute's type, so "0"
	 * becomes an int and "true" becomes a boolean.
	 */
	private void attribute(EAttribute attribute, EClassifier type, String name, String defaultValue) {
		initEAttribute(attribute, type, name, defaultValue, 0, 1, attribute.getEContainingClass().getInstanceClass(), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
	}

	/**
	 * Every reference is single-valued and composite, so the referenced message, XML element or
	 * proxy is owned by the stub element and saved inside it. It has no opposite and its proxies
	 * are not resolved.
	 */
	private void containment(EReference reference, EClass type, String name) {
		initEReference(reference, type, null, name, null, 0, 1, reference.getEContainingClass().getInstanceClass(), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
	}

	/**
	 * The getters read features by position, so reordering the creation in createPackageContents
	 * must be mirrored in these indexes.
	 */
	public EClass getStubService() { return stubServiceEClass; }
	public EAttribute getStubService_Endpoints() { return (EAttribute) stubServiceEClass.getEStructuralFeatures().get(0); }
	public EReference getStubService_Wsdl() { return (EReference) stubServiceEClass.getEStructuralFeatures().get(1); }
	public EClass getStubOperation() { return stubOperationEClass; }
	public EReference getStubOperation_Call() { return (EReference) stubOperationEClass.getEStructuralFeatures().get(0); }
	public EClass getStubCase() { return stubCaseEClass; }
	public EAttribute getStubCase_AutomaticName() { return (EAttribute) stubCaseEClass.getEStructuralFeatures().get(0); }
	public EClass getStubCaseEquals() { return stubCaseEqualsEClass; }
	public EClass getStubCaseContains() { return stubCaseContainsEClass; }
	public EClass getStubCaseQuery() { return stubCaseQueryEClass; }
	public EAttribute getStubCaseQuery_Query() { return (EAttribute) stubCaseQueryEClass.getEStructuralFeatures().get(0); }
	public EAttribute getStubCaseQuery_RequiredNodes() { return (EAttribute) stubCaseQueryEClass.getEStructuralFeatures().get(1); }
	public EAttribute getStubCaseQuery_Operator() { return (EAttribute) stubCaseQueryEClass.getEStructuralFeatures().get(2); }
	public EClass getStubResponse() { return stubResponseEClass; }
	public EReference getStubResponse_Returned() { return (EReference) stubResponseEClass.getEStructuralFeatures().get(0); }
	public EAttribute getStubResponse_ResponseDelay() { return (EAttribute) stubResponseEClass.getEStructuralFeatures().get(1); }
	public EAttribute getStubResponse_HttpStatusCode() { return (EAttribute) stubResponseEClass.getEStructuralFeatures().get(2); }
	public EAttribute getStubResponse_AutomaticName() { return (EAttribute) stubResponseEClass.getEStructuralFeatures().get(3); }
	/**
	 * The cast holds because the constructor always passes a StubsFactoryImpl.
	 */
	public StubsFactory getStubsFactory() { return (StubsFactory) getEFactoryInstance(); }
}
