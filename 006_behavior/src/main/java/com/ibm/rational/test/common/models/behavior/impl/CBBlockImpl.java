/*
 * Binds the abstract block to CB_BLOCK, exposes its error list through the error-host feature, and
 * lists the test-model actions nested in the element's own action.
 */
package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.*;
import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.errors.CBError;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;
import java.util.ArrayList;
import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.hyades.models.common.facades.behavioral.IAction;

public abstract class CBBlockImpl extends CBBlockElementImpl implements CBBlock {

	public CBBlockImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return BehaviorPackage.Literals.CB_BLOCK;
	}

	@SuppressWarnings("unchecked")
	public EList<CBError> getCBErrors() {
		return (EList<CBError>) eGet(ErrorsPackage.Literals.CB_ERROR_HOST__CB_ERRORS, true);
	}

	/**
	 * getAction first creates an action when the element holds no named element; when it holds a
	 * named element that is not an action, the result is a fresh empty list, so adding to it
	 * changes nothing.
	 */
	public List<IAction> getActions() {
		IAction action = getAction();
		return action == null ? new ArrayList<IAction>() : action.getActions();
	}
}
