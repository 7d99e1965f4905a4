/*
 * Base model expression with an ID that may reference a DictionaryVariable entry through its
 * getter and setter.
 */
package com.ibm.rational.testrt.model.testedvariable;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.dictionary.DictionaryVariable;

public interface Expression extends EObjectWithID {

	DictionaryVariable getDicoEntry();
	
	void setDicoEntry(DictionaryVariable value);

}
