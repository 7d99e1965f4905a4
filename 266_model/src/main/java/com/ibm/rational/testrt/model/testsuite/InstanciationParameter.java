/*
 * Declares an identified model object that holds a string value for the parameter named by its
 * parameter id.
 */
package com.ibm.rational.testrt.model.testsuite;

import com.ibm.rational.testrt.model.EObjectWithID;

/**
 * @model
 */
public interface InstanciationParameter extends EObjectWithID {

	/**
	 * @model
	 */
	String getValue();

	void setValue(String newValue);

	/**
	 * @model
	 */
	public String getParameterId();
	public void setParameterId(String newParameterId);
	
} // InstanciationParameter
