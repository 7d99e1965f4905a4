/*
 * Declares an identified model object that records a stubbed function by its symbol name alone.
 */
package com.ibm.rational.testrt.model.testsuite;

import com.ibm.rational.testrt.model.EObjectWithID;

/**
 * @model
 */
public interface StubbedFunction extends EObjectWithID {

	/**
	 * @model
	 */
	String getSymbolName();
	void setSymbolName(String newSymbolName);

	
} // StubbedFunction
