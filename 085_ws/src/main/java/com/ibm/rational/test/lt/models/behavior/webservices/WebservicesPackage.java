/*
 * Gives the metamodel of the web-service elements: the namespace of the package, the classifier
 * IDs of its classes, and getters for each class and reference. Loading this interface runs
 * WebservicesPackageImpl.init(), which builds and registers the package. The nested Literals then
 * read their values from that instance. WebServiceConfiguration has a factory method but no
 * classifier here.
 */
package com.ibm.rational.test.lt.models.behavior.webservices;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The package of the web-service elements of a test: calls, their returns, and the adaptations of
 * their messages' elements.
 * @model kind="package"
 */
public interface WebservicesPackage extends EPackage {
	String eNAME = "webservices"; //$NON-NLS-1$
	String eNS_URI = "http:///com/ibm/rational/test/lt/models/behavior/webservices.ecore"; //$NON-NLS-1$
	String eNS_PREFIX = "com.ibm.rational.test.lt.models.behavior.webservices"; //$NON-NLS-1$

	/**
	 * Built on the first use of this interface; every later use gets the same registered package.
	 */
	WebservicesPackage eINSTANCE = com.ibm.rational.test.lt.models.behavior.webservices.impl.WebservicesPackageImpl.init();

	/**
	 * Each ID is the class's position in the package's classifier list, so it must match the order
	 * in which WebservicesPackageImpl creates the classes.
	 */
	int LT_CONTENT_BLOCK = 0;
	int WEB_SERVICE_CALL = 1;
	int WEB_SERVICE_RETURN = 2;
	int RPT_ADAPTATION = 3;

	EClass getLTContentBlock();
	EReference getLTContentBlock_Ltblockcontent();
	EClass getWebServiceCall();
	EReference getWebServiceCall_Call();
	EReference getWebServiceCall_MultiReceive();
	EClass getWebServiceReturn();
	EReference getWebServiceReturn_Returned();
	EClass getRPTAdaptation();
	EReference getRPTAdaptation_ReferencedElement();

	WebservicesFactory getWebservicesFactory();

	/**
	 * These fields are set when Literals is first used, which requires eINSTANCE to be built by
	 * then.
	 */
	interface Literals {
		EClass LT_CONTENT_BLOCK = eINSTANCE.getLTContentBlock();
		EReference LT_CONTENT_BLOCK__LTBLOCKCONTENT = eINSTANCE.getLTContentBlock_Ltblockcontent();
		EClass WEB_SERVICE_CALL = eINSTANCE.getWebServiceCall();
		EReference WEB_SERVICE_CALL__CALL = eINSTANCE.getWebServiceCall_Call();
		EReference WEB_SERVICE_CALL__MULTI_RECEIVE = eINSTANCE.getWebServiceCall_MultiReceive();
		EClass WEB_SERVICE_RETURN = eINSTANCE.getWebServiceReturn();
		EReference WEB_SERVICE_RETURN__RETURNED = eINSTANCE.getWebServiceReturn_Returned();
		EClass RPT_ADAPTATION = eINSTANCE.getRPTAdaptation();
		EReference RPT_ADAPTATION__REFERENCED_ELEMENT = eINSTANCE.getRPTAdaptation_ReferencedElement();
	}
}
