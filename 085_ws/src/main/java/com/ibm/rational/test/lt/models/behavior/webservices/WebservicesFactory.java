/*
 * Declares the factory of the web-service call, return, adaptation and configuration elements, one
 * creation method for each.
 */
package com.ibm.rational.test.lt.models.behavior.webservices;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the web-service elements of a test.
 */
public interface WebservicesFactory extends EFactory {

	/**
	 * The factory that the package was built with, so it is a WebservicesFactoryImpl whenever
	 * WebservicesPackageImpl.init() made the package.
	 */
	WebservicesFactory eINSTANCE = (WebservicesFactory) WebservicesPackage.eINSTANCE.getEFactoryInstance();

	WebServiceCall createWebServiceCall();

	WebServiceReturn createWebServiceReturn();

	RPTAdaptation createRPTAdaptation();

	WebServiceConfiguration createWebServiceConfiguration();
}
