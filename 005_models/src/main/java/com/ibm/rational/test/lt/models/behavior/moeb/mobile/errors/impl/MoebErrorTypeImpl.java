package com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.impl;

import com.ibm.rational.test.common.models.behavior.errors.impl.CBErrorTypeImpl;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.ErrorsPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.MoebErrorType;

import org.eclipse.emf.ecore.EClass;

/** An error of a mobile or web UI test, raised by the mobile and web UI feature. */
public class MoebErrorTypeImpl extends CBErrorTypeImpl implements MoebErrorType {

	@Override
	protected EClass eStaticClass() {
		return ErrorsPackage.Literals.MOEB_ERROR_TYPE;
	}
}
