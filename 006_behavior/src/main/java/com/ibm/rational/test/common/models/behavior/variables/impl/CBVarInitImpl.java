/*
 * Implements the value-initializing block on CBBlockImpl: a single contained CBValue, read and set
 * reflectively under the CB_VAR_INIT metaclass.
 */
package com.ibm.rational.test.common.models.behavior.variables.impl;

import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.common.models.behavior.variables.*;
import com.ibm.rational.test.common.models.behavior.variables.CBVarInit;
import com.ibm.rational.test.common.models.behavior.variables.VariablesPackage;
import org.eclipse.emf.ecore.EClass;

public class CBVarInitImpl extends CBBlockImpl implements CBVarInit {

	public CBVarInitImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return VariablesPackage.Literals.CB_VAR_INIT;
	}

	public CBValue getValue() {
		return (CBValue) eGet(VariablesPackage.Literals.CB_VAR_INIT__VALUE, true);
	}

	public void setValue(CBValue newValue) {
		// The value is a containment, so setting it moves it under this block; passing null clears
		// it.
		eSet(VariablesPackage.Literals.CB_VAR_INIT__VALUE, newValue);
	}
}
