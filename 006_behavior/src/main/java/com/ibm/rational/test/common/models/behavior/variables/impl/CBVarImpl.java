/*
 * Implements the scalar variable: the shared settings from CBVarCommonImpl plus a contained
 * initial value, a list of referenced list elements and a contained list of proxies. All of them
 * are reached through reflective eGet and eSet.
 */
package com.ibm.rational.test.common.models.behavior.variables.impl;

import com.ibm.rational.test.common.models.behavior.CBListElement;
import com.ibm.rational.test.common.models.behavior.CBListElementProxy;
import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.common.models.behavior.variables.*;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.VariablesPackage;
import org.eclipse.emf.common.util.EList;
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

	/**
	 * initialValue is a containment, so the value set here becomes owned by this variable and
	 * leaves any previous container.
	 */
	public void setInitialValue(CBValue newValue) {
		eSet(VariablesPackage.Literals.CB_VAR__INITIAL_VALUE, newValue);
	}

	@SuppressWarnings("unchecked")
	public EList<CBListElement> getCBVarSets() {
		// These are references only, so the elements are not owned, and proxy resolution is on, so
		// proxies among them are resolved when read.
		return (EList<CBListElement>) eGet(VariablesPackage.Literals.CB_VAR__CB_VAR_SETS, true);
	}

	@SuppressWarnings("unchecked")
	public EList<CBListElementProxy> getCBVarSetsProxy() {
		return (EList<CBListElementProxy>) eGet(VariablesPackage.Literals.CB_VAR__CB_VAR_SETS_PROXY, true);
	}
}
