/*
 * Simple initialize expression that carries a String name.
 */
package com.ibm.rational.testrt.model.testedvariable;

public interface InitExpDico extends InitExpSimple {

	String getName();
	
	void setName(String value);

}
