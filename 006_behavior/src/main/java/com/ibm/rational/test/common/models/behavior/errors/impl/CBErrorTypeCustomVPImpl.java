/*
 * Implements CBErrorTypeCustomVP without adding state; EMF reads the class of each instance from
 * eStaticClass, which returns the CB_ERROR_TYPE_CUSTOM_VP literal.
 */
package com.ibm.rational.test.common.models.behavior.errors.impl;

import com.ibm.rational.test.common.models.behavior.errors.*;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeCustomVP;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;
import org.eclipse.emf.ecore.EClass;

public class CBErrorTypeCustomVPImpl extends CBErrorTypeImpl implements CBErrorTypeCustomVP {

	public CBErrorTypeCustomVPImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ErrorsPackage.Literals.CB_ERROR_TYPE_CUSTOM_VP;
	}
}
