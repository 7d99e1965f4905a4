/*
 * Block holding a message and a contained error behavior. Like CBErrorImpl it keeps no fields and
 * routes both accessors through eGet/eSet with the CB_TEST_FLOW_CONTROL literals, so the package
 * metadata decides storage and multiplicity.
 */
package com.ibm.rational.test.common.models.behavior.errors.impl;

import com.ibm.rational.test.common.models.behavior.errors.*;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorBehavior;
import com.ibm.rational.test.common.models.behavior.errors.CBTestFlowControl;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import org.eclipse.emf.ecore.EClass;

public class CBTestFlowControlImpl extends CBBlockImpl implements CBTestFlowControl {

	public CBTestFlowControlImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ErrorsPackage.Literals.CB_TEST_FLOW_CONTROL;
	}

	public String getMessage() {
		return (String) eGet(ErrorsPackage.Literals.CB_TEST_FLOW_CONTROL__MESSAGE, true);
	}

	public void setMessage(String newValue) {
		eSet(ErrorsPackage.Literals.CB_TEST_FLOW_CONTROL__MESSAGE, newValue);
	}

	public CBErrorBehavior getErrorBehavior() {
		return (CBErrorBehavior) eGet(ErrorsPackage.Literals.CB_TEST_FLOW_CONTROL__ERROR_BEHAVIOR, true);
	}

	/**
	 * The reference is a containment: a CBErrorBehavior set here leaves any previous container, so
	 * one behavior object cannot serve two owners; null clears it.
	 */
	public void setErrorBehavior(CBErrorBehavior newValue) {
		eSet(ErrorsPackage.Literals.CB_TEST_FLOW_CONTROL__ERROR_BEHAVIOR, newValue);
	}
}
