/*
 * Checked expected expression naming a column and linking to an InitExpDatapool.
 */
package com.ibm.rational.testrt.model.testedvariable;

public interface EVExpDatapool extends EVExpChecked {

	String getColumn();
	
	void setColumn(String value);

	InitExpDatapool getSyncWith();
	
	void setSyncWith(InitExpDatapool value);

}
