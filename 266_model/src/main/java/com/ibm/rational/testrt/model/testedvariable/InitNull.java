/*
 * Simple initialize expression that carries a Boolean isNot flag.
 */
package com.ibm.rational.testrt.model.testedvariable;

public interface InitNull extends InitExpSimple {

	Boolean getIsNot();
	
	void setIsNot(Boolean value);

}
