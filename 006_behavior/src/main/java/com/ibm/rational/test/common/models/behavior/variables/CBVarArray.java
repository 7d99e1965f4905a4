package com.ibm.rational.test.common.models.behavior.variables;

import com.ibm.rational.test.common.models.behavior.value.CBValueString;

import org.eclipse.emf.common.util.EList;

public interface CBVarArray extends CBVarCommon {
	/** @return the values of the array, in order */
	EList<CBValueString> getValues();

	@Override
	default boolean isArray() {
		return true;
	}
}
