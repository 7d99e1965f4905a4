/*
 * Expected expression that carries an EVComparator through its getter and setter.
 */
package com.ibm.rational.testrt.model.testedvariable;

public interface EVExpChecked extends ExpectedExpression {

	EVComparator getComparator();
	
	void setComparator(EVComparator value);

}
