package com.ibm.rational.testrt.model.dictionary;

import com.ibm.rational.testrt.model.testresource.TestResource;

import org.eclipse.emf.common.util.EList;

/**
 * This class is dedicated to store data stucture used for memory dump analysis. It allows to retrieve values of some variables when analying a snapshot of the memory.
 * The classes in this package are "real" implementations of the dump dictionary. Also me can consider that they are a particular case of testedvariable model package.
 * The class Dictionary allows to store simple associations testedvariable:testedvalue. It is not related to stubs.
 */
public interface Dictionary extends TestResource {

	/**
	 * This Property is the set of variables of this Test Resource.
	 * It is multivalued
	 * @return The value of the Property
	 */
	EList<DictionaryVariable> getEntry();

} // Dictionary
