/*
 * Concrete CBErrorTypeCustomCode object with no fields; its eStaticClass override is what makes
 * EMF identify instances by the CB_ERROR_TYPE_CUSTOM_CODE classifier.
 */
package com.ibm.rational.test.common.models.behavior.errors.impl;

import com.ibm.rational.test.common.models.behavior.errors.*;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeCustomCode;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;
import org.eclipse.emf.ecore.EClass;

public class CBErrorTypeCustomCodeImpl extends CBErrorTypeImpl implements CBErrorTypeCustomCode {

	public CBErrorTypeCustomCodeImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ErrorsPackage.Literals.CB_ERROR_TYPE_CUSTOM_CODE;
	}
}
