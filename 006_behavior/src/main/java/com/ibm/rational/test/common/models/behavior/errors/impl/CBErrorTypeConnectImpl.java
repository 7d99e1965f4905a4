/*
 * Instantiable implementation of CBErrorTypeConnect that adds no data; overriding eStaticClass
 * binds each instance to the CB_ERROR_TYPE_CONNECT classifier instead of the inherited abstract
 * one.
 */
package com.ibm.rational.test.common.models.behavior.errors.impl;

import com.ibm.rational.test.common.models.behavior.errors.*;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeConnect;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;
import org.eclipse.emf.ecore.EClass;

public class CBErrorTypeConnectImpl extends CBErrorTypeImpl implements CBErrorTypeConnect {

	public CBErrorTypeConnectImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ErrorsPackage.Literals.CB_ERROR_TYPE_CONNECT;
	}
}
