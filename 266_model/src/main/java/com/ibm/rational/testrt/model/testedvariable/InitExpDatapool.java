/*
 * Multiple initialize expression that names a String column.
 */
package com.ibm.rational.testrt.model.testedvariable;

public interface InitExpDatapool extends InitExpMultiple {

	String getColumn();
	
	void setColumn(String value);

}
