/*
 * Concrete EMF object for CBErrorTypeAuthentication with no state of its own; eStaticClass reports
 * its specific classifier so reflection, validation and serialization treat it as that class
 * rather than the abstract parent.
 */
package com.ibm.rational.test.common.models.behavior.errors.impl;

import com.ibm.rational.test.common.models.behavior.errors.*;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeAuthentication;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;
import org.eclipse.emf.ecore.EClass;

public class CBErrorTypeAuthenticationImpl extends CBErrorTypeImpl implements CBErrorTypeAuthentication {

	public CBErrorTypeAuthenticationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ErrorsPackage.Literals.CB_ERROR_TYPE_AUTHENTICATION;
	}
}
