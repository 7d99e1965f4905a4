/*
 * Error node carrying a message, an error type and an error behavior. It declares no fields; each
 * accessor reaches its feature reflectively through eGet/eSet with the matching ErrorsPackage
 * literal. Both references are containments in the package metadata, so setting one makes this
 * error the value's container, detaching it from any former one.
 */
package com.ibm.rational.test.common.models.behavior.errors.impl;

import com.ibm.rational.test.common.models.behavior.errors.*;
import com.ibm.rational.test.common.models.behavior.errors.CBError;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorBehavior;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorType;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import org.eclipse.emf.ecore.EClass;

public class CBErrorImpl extends CBBlockImpl implements CBError {

	public CBErrorImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ErrorsPackage.Literals.CB_ERROR;
	}

	public String getMessage() {
		return (String) eGet(ErrorsPackage.Literals.CB_ERROR__MESSAGE, true);
	}

	public void setMessage(String newValue) {
		eSet(ErrorsPackage.Literals.CB_ERROR__MESSAGE, newValue);
	}

	public CBErrorType getErrorType() {
		return (CBErrorType) eGet(ErrorsPackage.Literals.CB_ERROR__ERROR_TYPE, true);
	}

	/**
	 * Null clears the contained type; a type taken from another CBError is moved, not shared.
	 */
	public void setErrorType(CBErrorType newValue) {
		eSet(ErrorsPackage.Literals.CB_ERROR__ERROR_TYPE, newValue);
	}

	public CBErrorBehavior getErrorBehavior() {
		return (CBErrorBehavior) eGet(ErrorsPackage.Literals.CB_ERROR__ERROR_BEHAVIOR, true);
	}

	public void setErrorBehavior(CBErrorBehavior newValue) {
		eSet(ErrorsPackage.Literals.CB_ERROR__ERROR_BEHAVIOR, newValue);
	}
}
