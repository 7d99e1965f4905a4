/*
 * Checked expected expression that carries a Boolean isNot flag.
 */
package com.ibm.rational.testrt.model.testedvariable;

public interface EVExpNull extends EVExpChecked {

	Boolean getIsNot();
	
	void setIsNot(Boolean value);

}
