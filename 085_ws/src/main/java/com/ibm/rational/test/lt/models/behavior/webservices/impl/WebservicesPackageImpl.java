/*
 * Builds and registers the metamodel of the web-service elements. init() makes the one package
 * instance. createPackageContents makes the four classes and their references, and
 * initializePackageContents gives them names, supertypes, types and bounds. The package is then
 * frozen and put in EMF's global registry under its namespace URI. Its factory is a
 * WebservicesFactoryImpl. The feature getters find each reference by its position in its own
 * class's feature list, so the creation order fixes those positions.
 */
package com.ibm.rational.test.lt.models.behavior.webservices.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.webservices.LTContentBlock;
import com.ibm.rational.test.lt.models.behavior.webservices.RPTAdaptation;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceCall;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceReturn;
import com.ibm.rational.test.lt.models.behavior.webservices.WebservicesFactory;
import com.ibm.rational.test.lt.models.behavior.webservices.WebservicesPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.MessagePackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The web-service elements' package. Each class is a block of the test model; a call holds its
 * request and its returns, a return its response (messages of the web-service model), and both
 * hold the adaptations of their messages' elements, which host substituters and data sources.
 */
public class WebservicesPackageImpl extends EPackageImpl implements WebservicesPackage {

	/**
	 * Filled in once by createPackageContents and only read after that.
	 */
	private EClass ltContentBlockEClass, webServiceCallEClass, webServiceReturnEClass, rptAdaptationEClass;

	/**
	 * Shared by all callers of init(); it turns later calls into a registry lookup.
	 */
	private static boolean isInited = false;

	private WebservicesPackageImpl() {
		super(eNS_URI, new WebservicesFactoryImpl());
	}

	/**
	 * A second call returns the package registered by the first, rather than building another.
	 */
	public static WebservicesPackage init() {
		if (isInited)
			return (WebservicesPackage) EPackage.Registry.INSTANCE.getEPackage(WebservicesPackage.eNS_URI);
		// The registry may hold a descriptor rather than a package, so an existing entry is reused
		// only when it already is this class.
		WebservicesPackageImpl thePackage = (WebservicesPackageImpl) (EPackage.Registry.INSTANCE.get(eNS_URI) instanceof WebservicesPackageImpl
				? EPackage.Registry.INSTANCE.get(eNS_URI) : new WebservicesPackageImpl());
		// Set before the contents are built, so that a call to init() made while building does not
		// start a second build.
		isInited = true;
		// Contents must be created before they are initialized, because the initialization fills
		// in the classes and references made here.
		thePackage.createPackageContents();
		thePackage.initializePackageContents();
		thePackage.freeze();
		// Registering last means that the registry maps the URI to a package that is fully built
		// and frozen.
		EPackage.Registry.INSTANCE.put(WebservicesPackage.eNS_URI, thePackage);
		return thePackage;
	}

	/**
	 * Classes are created in ID order, so their classifier IDs are 0 to 3. The reference numbers
	 * are feature IDs within each class: the call gets "call" as 0 and "multiReceive" as 1.
	 */
	private void createPackageContents() {
		ltContentBlockEClass = createEClass(LT_CONTENT_BLOCK);
		createEReference(ltContentBlockEClass, 0);
		webServiceCallEClass = createEClass(WEB_SERVICE_CALL);
		createEReference(webServiceCallEClass, 0);
		createEReference(webServiceCallEClass, 1);
		webServiceReturnEClass = createEClass(WEB_SERVICE_RETURN);
		createEReference(webServiceReturnEClass, 0);
		rptAdaptationEClass = createEClass(RPT_ADAPTATION);
		createEReference(rptAdaptationEClass, 0);
	}

	private void initializePackageContents() {
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);
		// The call and the return inherit the block content from LTContentBlock. The adaptation is
		// at once a block, a substituter host and a data source host.
		ltContentBlockEClass.getESuperTypes().add(CommonPackage.eINSTANCE.getLTBlock());
		webServiceCallEClass.getESuperTypes().add(ltContentBlockEClass);
		webServiceReturnEClass.getESuperTypes().add(ltContentBlockEClass);
		rptAdaptationEClass.getESuperTypes().add(CommonPackage.eINSTANCE.getLTBlock());
		rptAdaptationEClass.getESuperTypes().add(CbdataPackage.eINSTANCE.getSubstituterHost());
		rptAdaptationEClass.getESuperTypes().add(CbdataPackage.eINSTANCE.getDataSourceHost());

		// Each initEClass comes before that class's references, because reference() reads the
		// containing class's instance class.
		initEClass(ltContentBlockEClass, LTContentBlock.class, "LTContentBlock", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		reference(getLTContentBlock_Ltblockcontent(), BehaviorPackage.eINSTANCE.getCBActionElement(), "ltblockcontent", -1, true); //$NON-NLS-1$
		initEClass(webServiceCallEClass, WebServiceCall.class, "WebServiceCall", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		reference(getWebServiceCall_Call(), MessagePackage.eINSTANCE.getRequest(), "call", 1, true); //$NON-NLS-1$
		reference(getWebServiceCall_MultiReceive(), webServiceReturnEClass, "multiReceive", -1, true); //$NON-NLS-1$
		initEClass(webServiceReturnEClass, WebServiceReturn.class, "WebServiceReturn", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		reference(getWebServiceReturn_Returned(), MessagePackage.eINSTANCE.getResponse(), "returned", 1, true); //$NON-NLS-1$
		initEClass(rptAdaptationEClass, RPTAdaptation.class, "RPTAdaptation", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// This is the only non-containment reference here: the adaptation points at an element
		// that something else owns.
		reference(getRPTAdaptation_ReferencedElement(), EcorePackage.eINSTANCE.getEObject(), "referencedElement", 1, false); //$NON-NLS-1$
		// Puts the package in a resource of its namespace URI, so that references to its classes
		// are saved by that URI.
		createResource(eNS_URI);
	}

	/**
	 * The lower bound is 0, and an upper bound of -1 means unbounded. Proxies are not resolved,
	 * and each reference is unique and ordered. The container class is the instance class of the
	 * class that owns the reference.
	 */
	private void reference(EReference reference, EClass type, String name, int upperBound, boolean containment) {
		initEReference(reference, type, null, name, null, 0, upperBound, reference.getEContainingClass().getInstanceClass(), !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, containment, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
	}

	public EClass getLTContentBlock() { return ltContentBlockEClass; }
	/**
	 * Index 0 of the class's own features, not of the inherited ones; it depends on the creation
	 * order in createPackageContents.
	 */
	public EReference getLTContentBlock_Ltblockcontent() { return (EReference) ltContentBlockEClass.getEStructuralFeatures().get(0); }
	public EClass getWebServiceCall() { return webServiceCallEClass; }
	public EReference getWebServiceCall_Call() { return (EReference) webServiceCallEClass.getEStructuralFeatures().get(0); }
	public EReference getWebServiceCall_MultiReceive() { return (EReference) webServiceCallEClass.getEStructuralFeatures().get(1); }
	public EClass getWebServiceReturn() { return webServiceReturnEClass; }
	public EReference getWebServiceReturn_Returned() { return (EReference) webServiceReturnEClass.getEStructuralFeatures().get(0); }
	public EClass getRPTAdaptation() { return rptAdaptationEClass; }
	public EReference getRPTAdaptation_ReferencedElement() { return (EReference) rptAdaptationEClass.getEStructuralFeatures().get(0); }
	public WebservicesFactory getWebservicesFactory() { return (WebservicesFactory) getEFactoryInstance(); }
}
