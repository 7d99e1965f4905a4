/*
 * Featureless concrete class for CBErrorTypeSubstitution; eStaticClass returns
 * CB_ERROR_TYPE_SUBSTITUTION so each instance carries that EMF class instead of the inherited
 * abstract one.
 */
package com.ibm.rational.test.common.models.behavior.errors.impl;

import com.ibm.rational.test.common.models.behavior.errors.*;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeSubstitution;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;
import org.eclipse.emf.ecore.EClass;

public class CBErrorTypeSubstitutionImpl extends CBErrorTypeImpl implements CBErrorTypeSubstitution {

	public CBErrorTypeSubstitutionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ErrorsPackage.Literals.CB_ERROR_TYPE_SUBSTITUTION;
	}
}
