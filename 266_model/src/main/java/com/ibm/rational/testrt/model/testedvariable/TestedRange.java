/*
 * Model object with an ID that pairs Integer begin and end values with an associated
 * TestedVariable.
 */
package com.ibm.rational.testrt.model.testedvariable;

import com.ibm.rational.testrt.model.EObjectWithID;

public interface TestedRange extends EObjectWithID {

	Integer getBegin();
	
	void setBegin(Integer value);

	Integer getEnd();
	
	void setEnd(Integer value);

	TestedVariable getVariable();
	
	void setVariable(TestedVariable value);

}
