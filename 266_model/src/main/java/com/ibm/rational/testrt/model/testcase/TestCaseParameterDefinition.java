package com.ibm.rational.testrt.model.testcase;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.testasset.Symbol;

/**
 * A parameter of a test case: its name, a comment and the symbol that gives its type.
 */
public interface TestCaseParameterDefinition extends EObjectWithID {

	String getName();

	void setName(String value);

	String getComment();

	void setComment(String value);

	Symbol getSymbol();

	void setSymbol(Symbol value);
}
