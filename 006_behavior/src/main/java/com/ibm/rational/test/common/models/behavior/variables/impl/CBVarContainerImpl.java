/*
 * Implements the container block on CBBlockImpl. Apart from the metaclass binding, its only member
 * is getElements, which reads the ELEMENTS feature declared in BehaviorPackage and inherited
 * through the CBElementHost supertype that VariablesPackageImpl adds.
 */
package com.ibm.rational.test.common.models.behavior.variables.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.common.models.behavior.variables.*;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.common.models.behavior.variables.VariablesPackage;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class CBVarContainerImpl extends CBBlockImpl implements CBVarContainer {

	public CBVarContainerImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return VariablesPackage.Literals.CB_VAR_CONTAINER;
	}

	@SuppressWarnings("unchecked")
	public EList<CBActionElement> getElements() {
		// The feature comes from BehaviorPackage, not VariablesPackage, and the returned list is
		// the live model list.
		return (EList<CBActionElement>) eGet(BehaviorPackage.Literals.CB_ELEMENT_HOST__ELEMENTS, true);
	}
}
