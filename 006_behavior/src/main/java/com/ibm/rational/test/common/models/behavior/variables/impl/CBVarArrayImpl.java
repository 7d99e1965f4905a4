package com.ibm.rational.test.common.models.behavior.variables.impl;

import com.ibm.rational.test.common.models.behavior.variables.*;
import com.ibm.rational.test.common.models.behavior.variables.CBVarArray;
import com.ibm.rational.test.common.models.behavior.variables.VariablesPackage;
import org.eclipse.emf.ecore.EClass;

public class CBVarArrayImpl extends CBVarCommonImpl implements CBVarArray {

	public CBVarArrayImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return VariablesPackage.Literals.CB_VAR_ARRAY;
	}
}
