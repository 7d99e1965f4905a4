/*
 * Checked expected expression that carries a String dictionary name.
 */
package com.ibm.rational.testrt.model.testedvariable;

public interface EVExpDico extends EVExpChecked {

	String getDicoName();
	
	void setDicoName(String value);

}
