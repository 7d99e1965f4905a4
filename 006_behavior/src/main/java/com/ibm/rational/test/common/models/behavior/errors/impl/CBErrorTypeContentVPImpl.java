/*
 * Implementation of CBErrorTypeContentVP built by ErrorsFactoryImpl; it only overrides
 * eStaticClass, so EMF sees the CB_ERROR_TYPE_CONTENT_VP classifier when saving or reflecting on
 * an instance.
 */
package com.ibm.rational.test.common.models.behavior.errors.impl;

import com.ibm.rational.test.common.models.behavior.errors.*;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeContentVP;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;
import org.eclipse.emf.ecore.EClass;

public class CBErrorTypeContentVPImpl extends CBErrorTypeImpl implements CBErrorTypeContentVP {

	public CBErrorTypeContentVPImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ErrorsPackage.Literals.CB_ERROR_TYPE_CONTENT_VP;
	}
}
