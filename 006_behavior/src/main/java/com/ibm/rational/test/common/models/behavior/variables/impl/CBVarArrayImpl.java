/*
 * Implements the array variable on top of CBVarCommonImpl and adds only the ordered, contained
 * values list. eStaticClass ties instances to the CB_VAR_ARRAY metaclass, so reflective access
 * sees its thirteen features.
 */
package com.ibm.rational.test.common.models.behavior.variables.impl;

import com.ibm.rational.test.common.models.behavior.variables.*;
import com.ibm.rational.test.common.models.behavior.variables.CBVarArray;
import com.ibm.rational.test.common.models.behavior.variables.VariablesPackage;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class CBVarArrayImpl extends CBVarCommonImpl implements CBVarArray {

	public CBVarArrayImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return VariablesPackage.Literals.CB_VAR_ARRAY;
	}

	@SuppressWarnings("unchecked")
	public EList<CBValueString> getValues() {
		// The result is the live feature list, so edits to it change the model, and the unique
		// flag refuses a value added twice.
		return (EList<CBValueString>) eGet(VariablesPackage.Literals.CB_VAR_ARRAY__VALUES, true);
	}
}
