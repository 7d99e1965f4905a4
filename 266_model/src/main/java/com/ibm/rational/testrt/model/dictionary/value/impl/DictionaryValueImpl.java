/*
 * Base implementation for dictionary values that adds no features and reports DICTIONARY_VALUE as
 * its static class. Its id, created lazily by getId, comes from EObjectWithIDImpl.
 */
package com.ibm.rational.testrt.model.dictionary.value.impl;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.dictionary.value.DictionaryValue;
import com.ibm.rational.testrt.model.dictionary.value.ValuePackage;
import com.ibm.rational.testrt.model.impl.EObjectWithIDImpl;

import org.eclipse.emf.ecore.EClass;

public class DictionaryValueImpl extends EObjectWithIDImpl implements DictionaryValue {

	protected DictionaryValueImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ValuePackage.Literals.DICTIONARY_VALUE;
	}
}
