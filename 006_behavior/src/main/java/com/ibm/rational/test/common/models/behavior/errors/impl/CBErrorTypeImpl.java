/*
 * Abstract base for every concrete error-type implementation here. It adds nothing to CBBlockImpl
 * except eStaticClass, which each subclass overrides; the factory has no case for the abstract
 * CB_ERROR_TYPE classifier.
 */
package com.ibm.rational.test.common.models.behavior.errors.impl;

import com.ibm.rational.test.common.models.behavior.errors.*;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorType;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import org.eclipse.emf.ecore.EClass;

public abstract class CBErrorTypeImpl extends CBBlockImpl implements CBErrorType {

	public CBErrorTypeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ErrorsPackage.Literals.CB_ERROR_TYPE;
	}
}
