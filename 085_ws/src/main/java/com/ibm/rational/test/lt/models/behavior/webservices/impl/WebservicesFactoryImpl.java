/*
 * Makes the web-service elements in two ways. One is by EClass, the EMF path, which switches on
 * the classifier ID. The other is createElement, by interface name, which searches the package's
 * classifiers for a concrete class of that name and then goes through the same create. Each create
 * method returns a new implementation object; nothing is cached.
 */
package com.ibm.rational.test.lt.models.behavior.webservices.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.extension.ModelElementFactory;
import com.ibm.rational.test.lt.models.behavior.webservices.RPTAdaptation;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceCall;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceConfiguration;
import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceReturn;
import com.ibm.rational.test.lt.models.behavior.webservices.WebservicesFactory;
import com.ibm.rational.test.lt.models.behavior.webservices.WebservicesPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Makes the web-service elements, by class for the resources that load them, and by type
 * (interface name) as the factory of the tests' web-service protocol.
 */
public class WebservicesFactoryImpl extends EFactoryImpl implements WebservicesFactory, ModelElementFactory {

	/** The web-service element of that type, null for another type. */
	public CBActionElement createElement(String type) {
		// Only concrete classes match, so the abstract LTContentBlock is never made. For example,
		// the name of the WebServiceCall interface matches the WEB_SERVICE_CALL class and yields a
		// new WebServiceCallImpl. An unknown name, or WebServiceConfiguration, which is not a
		// classifier here, gives null.
		for (EClassifier c : WebservicesPackage.eINSTANCE.getEClassifiers())
			if (c instanceof EClass && !((EClass) c).isAbstract() && c.getInstanceClassName().equals(type))
				return (CBActionElement) create((EClass) c);
		return null;
	}

	@Override
	public EObject create(EClass eClass) {
		// The cases match the classifier IDs set in WebservicesPackageImpl; any other class, such
		// as the abstract content block, is left to EFactoryImpl.
		switch (eClass.getClassifierID()) {
		case WebservicesPackage.WEB_SERVICE_CALL: return createWebServiceCall();
		case WebservicesPackage.WEB_SERVICE_RETURN: return createWebServiceReturn();
		case WebservicesPackage.RPT_ADAPTATION: return createRPTAdaptation();
		default: return super.create(eClass);
		}
	}

	public WebServiceCall createWebServiceCall() { return new WebServiceCallImpl(); }
	public WebServiceReturn createWebServiceReturn() { return new WebServiceReturnImpl(); }
	public RPTAdaptation createRPTAdaptation() { return new RPTAdaptationImpl(); }
	/**
	 * Not reached through create(EClass), because the configuration has no classifier in this
	 * package.
	 */
	public WebServiceConfiguration createWebServiceConfiguration() { return new WebServiceConfigurationImpl(); }
}
