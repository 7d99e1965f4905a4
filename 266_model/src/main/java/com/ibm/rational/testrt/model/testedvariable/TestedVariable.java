/*
 * Model interface for a tested variable that combines Symbol references with scalar settings.
 * Those settings are boxed Integer and Boolean values that can be null. It also holds a
 * DisplayType format, an expected and an initial expression, and lists that nest TestedVariable
 * and TestedRange objects, so structures can recurse to any depth.
 */
package com.ibm.rational.testrt.model.testedvariable;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.testasset.Symbol;

import org.eclipse.emf.common.util.EList;

public interface TestedVariable extends EObjectWithID {

	Symbol getVariable();
	
	void setVariable(Symbol value);

	Symbol getOverrideType();
	
	void setOverrideType(Symbol value);

	String getName();
	
	void setName(String value);

	VarType getNature();
	
	void setNature(VarType value);

	Integer getArraySize();
	
	void setArraySize(Integer value);

	Boolean getIsSimulated();
	
	void setIsSimulated(Boolean value);

	ExpectedExpression getExpectedValue();
	
	void setExpectedValue(ExpectedExpression value);

	/**
	 * Each struct field is itself a TestedVariable with its own expressions and fields.
	 */
	EList<TestedVariable> getStructFields();

	InitializeExpression getInitValue();
	
	void setInitValue(InitializeExpression value);

	EList<TestedRange> getArrayRanges();

	/**
	 * A single further TestedVariable, separate from the ranges in getArrayRanges.
	 */
	TestedVariable getArrayOthers();
	
	void setArrayOthers(TestedVariable value);

	Symbol getType();
	
	void setType(Symbol value);

	Constructor getConstructor();
	
	void setConstructor(Constructor value);

	DisplayType getFormat();
	
	void setFormat(DisplayType value);

	Boolean getNoCompare();
	
	void setNoCompare(Boolean value);

}
