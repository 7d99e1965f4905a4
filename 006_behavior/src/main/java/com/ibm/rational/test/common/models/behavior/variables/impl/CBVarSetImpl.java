/*
 * Implements the assignment block: a non-contained reference to the target CBVar and a contained
 * CBValue. Both are read and written reflectively against the CB_VAR_SET metaclass.
 */
package com.ibm.rational.test.common.models.behavior.variables.impl;

import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.common.models.behavior.variables.*;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarSet;
import com.ibm.rational.test.common.models.behavior.variables.VariablesPackage;
import org.eclipse.emf.ecore.EClass;

public class CBVarSetImpl extends CBBlockImpl implements CBVarSet {

	public CBVarSetImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return VariablesPackage.Literals.CB_VAR_SET;
	}

	public CBVar getCBVar() {
		// Proxy resolution is on for this reference, so a CBVar held as a proxy is resolved when
		// read here.
		return (CBVar) eGet(VariablesPackage.Literals.CB_VAR_SET__CB_VAR, true);
	}

	public void setCBVar(CBVar newValue) {
		eSet(VariablesPackage.Literals.CB_VAR_SET__CB_VAR, newValue);
	}

	public CBValue getCBValue() {
		return (CBValue) eGet(VariablesPackage.Literals.CB_VAR_SET__CB_VALUE, true);
	}

	public void setCBValue(CBValue newValue) {
		// Unlike the CBVar, this value is contained, so setting it takes ownership of the value.
		eSet(VariablesPackage.Literals.CB_VAR_SET__CB_VALUE, newValue);
	}
}
