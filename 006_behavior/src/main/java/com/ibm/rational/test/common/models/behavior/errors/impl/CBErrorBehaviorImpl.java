/*
 * Node holding a single CBErrorBehaviorEnum value. It declares no field of its own: both accessors
 * go through EMF's reflective eGet/eSet with the feature literal from ErrorsPackage, so an unset
 * value reads as the default declared in ErrorsPackageImpl, the literal "UNDEFINED".
 */
package com.ibm.rational.test.common.models.behavior.errors.impl;

import com.ibm.rational.test.common.models.behavior.errors.*;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorBehavior;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorBehaviorEnum;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import org.eclipse.emf.ecore.EClass;

public class CBErrorBehaviorImpl extends CBBlockImpl implements CBErrorBehavior {

	public CBErrorBehaviorImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ErrorsPackage.Literals.CB_ERROR_BEHAVIOR;
	}

	public CBErrorBehaviorEnum getBehavior() {
		return (CBErrorBehaviorEnum) eGet(ErrorsPackage.Literals.CB_ERROR_BEHAVIOR__BEHAVIOR, true);
	}

	public void setBehavior(CBErrorBehaviorEnum newValue) {
		eSet(ErrorsPackage.Literals.CB_ERROR_BEHAVIOR__BEHAVIOR, newValue);
	}
}
