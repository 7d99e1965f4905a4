package com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.ErrorsPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.MoebFatalErrorType;

import org.eclipse.emf.ecore.EClass;

/** A failure that ends a mobile or web UI test. */
public class MoebFatalErrorTypeImpl extends MoebErrorTypeImpl implements MoebFatalErrorType {

	@Override
	protected EClass eStaticClass() {
		return ErrorsPackage.Literals.MOEB_FATAL_ERROR_TYPE;
	}
}
