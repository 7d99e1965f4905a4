/*
 * An identified model object carrying a settable parameter name.
 */
package com.ibm.rational.testrt.model.testasset;

import com.ibm.rational.testrt.model.EObjectWithID;

public interface ParameterDefinition extends EObjectWithID {
	String getName();

	void setName(String value);

}
