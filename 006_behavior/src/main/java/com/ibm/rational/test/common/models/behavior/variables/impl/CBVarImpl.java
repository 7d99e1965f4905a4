package com.ibm.rational.test.common.models.behavior.variables.impl;

import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.common.models.behavior.variables.*;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.VariablesPackage;
import org.eclipse.emf.ecore.EClass;

public class CBVarImpl extends CBVarCommonImpl implements CBVar {

	public CBVarImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return VariablesPackage.Literals.CB_VAR;
	}

	public CBValue getInitialValue() {
		return (CBValue) eGet(VariablesPackage.Literals.CB_VAR__INITIAL_VALUE, true);
	}

	public void setInitialValue(CBValue newValue) {
		eSet(VariablesPackage.Literals.CB_VAR__INITIAL_VALUE, newValue);
	}
}
