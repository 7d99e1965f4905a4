package com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.ErrorsPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.MoebActionErrorType;

import org.eclipse.emf.ecore.EClass;

/** An action of a mobile or web UI test that failed. */
public class MoebActionErrorTypeImpl extends MoebErrorTypeImpl implements MoebActionErrorType {

	@Override
	protected EClass eStaticClass() {
		return ErrorsPackage.Literals.MOEB_ACTION_ERROR_TYPE;
	}
}
