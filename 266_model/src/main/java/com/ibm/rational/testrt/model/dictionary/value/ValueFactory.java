/*
 * Declares a create method for each value class and a link back to ValuePackage; callers share one
 * factory through eINSTANCE.
 */
package com.ibm.rational.testrt.model.dictionary.value;

import com.ibm.rational.testrt.model.dictionary.value.impl.ValueFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface ValueFactory extends EFactory
{
	/**
	 * Set once via ValueFactoryImpl.init() when this interface is initialized.
	 */
	ValueFactory eINSTANCE = ValueFactoryImpl.init();

	DictionaryValue createDictionaryValue();

	NativeValue createNativeValue();

	ToFieldValue createToFieldValue();

	NoActionValue createNoActionValue();

	MultipleValue createMultipleValue();

	NullValue createNullValue();

	OneFieldValue createOneFieldValue();

	ClassicValue createClassicValue();

	RangeValue createRangeValue();

	SerieValue createSerieValue();

	InitValue createInitValue();

	ValuePackage getValuePackage();
}
