/*
 * Creates the three concrete values of the value model; eINSTANCE holds the shared factory, taken
 * from the EMF registry or newly built.
 */
package com.ibm.rational.test.common.models.behavior.value;

import com.ibm.rational.test.common.models.behavior.value.impl.ValueFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the value model.
 */
public interface ValueFactory extends EFactory {
	ValueFactory eINSTANCE = ValueFactoryImpl.init();

	CBValueString createCBValueString();

	CBValueNull createCBValueNull();

	CBValueDataSource createCBValueDataSource();

	ValuePackage getValuePackage();
}
