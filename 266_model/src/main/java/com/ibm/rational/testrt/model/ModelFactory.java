/*
 * EMF factory for the root model's objects with an id; eINSTANCE comes from ModelFactoryImpl.init.
 */
package com.ibm.rational.testrt.model;

import com.ibm.rational.testrt.model.impl.ModelFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface ModelFactory extends EFactory {
	ModelFactory eINSTANCE = ModelFactoryImpl.init();

	EObjectWithID createEObjectWithID();

	ModelPackage getModelPackage();
}
