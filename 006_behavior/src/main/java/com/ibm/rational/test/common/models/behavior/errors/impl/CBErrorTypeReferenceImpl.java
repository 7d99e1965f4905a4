/*
 * Concrete CBErrorTypeReference with no members; overriding eStaticClass makes EMF treat each
 * instance as a CB_ERROR_TYPE_REFERENCE rather than the abstract parent class.
 */
package com.ibm.rational.test.common.models.behavior.errors.impl;

import com.ibm.rational.test.common.models.behavior.errors.*;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeReference;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;
import org.eclipse.emf.ecore.EClass;

public class CBErrorTypeReferenceImpl extends CBErrorTypeImpl implements CBErrorTypeReference {

	public CBErrorTypeReferenceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ErrorsPackage.Literals.CB_ERROR_TYPE_REFERENCE;
	}
}
