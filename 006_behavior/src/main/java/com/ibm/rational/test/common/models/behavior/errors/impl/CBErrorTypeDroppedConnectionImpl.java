/*
 * Concrete, featureless CBErrorTypeDroppedConnection object; the eStaticClass override ties
 * instances to CB_ERROR_TYPE_DROPPED_CONNECTION so reflective access and persistence record the
 * specific type, not CB_ERROR_TYPE.
 */
package com.ibm.rational.test.common.models.behavior.errors.impl;

import com.ibm.rational.test.common.models.behavior.errors.*;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeDroppedConnection;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;
import org.eclipse.emf.ecore.EClass;

public class CBErrorTypeDroppedConnectionImpl extends CBErrorTypeImpl implements CBErrorTypeDroppedConnection {

	public CBErrorTypeDroppedConnectionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ErrorsPackage.Literals.CB_ERROR_TYPE_DROPPED_CONNECTION;
	}
}
