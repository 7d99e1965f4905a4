/*
 * Declares the factory that creates each concrete element of the TN3270 test model.
 */
package com.ibm.rational.test.lt.tn3270.core.model;

import org.eclipse.emf.ecore.EFactory;

/** Makes the elements of the TN3270 test model. */
public interface ModelFactory extends EFactory {

	/**
	 * Obtained from ModelFactoryImpl.init: the factory of the registered package when it has one,
	 * otherwise a new instance.
	 */
	ModelFactory eINSTANCE = com.ibm.rational.test.lt.tn3270.core.model.impl.ModelFactoryImpl.init();

	Tn3270Connect createTn3270Connect();

	Tn3270Screen createTn3270Screen();

	Tn3270UserAction createTn3270UserAction();

	Tn3270Close createTn3270Close();

	Tn3270ContentVP createTn3270ContentVP();

	Tn3270CustomVP createTn3270CustomVP();

	Tn3270CorrelationHarvester createTn3270CorrelationHarvester();

	Tn3270Substituter createTn3270Substituter();

	ModelPackage getModelPackage();
}
