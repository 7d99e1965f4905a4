/*
 * Implementation of CBErrorTypeEndOfDatapool that carries no data of its own; eStaticClass returns
 * CB_ERROR_TYPE_END_OF_DATAPOOL, giving each instance its specific EMF class.
 */
package com.ibm.rational.test.common.models.behavior.errors.impl;

import com.ibm.rational.test.common.models.behavior.errors.*;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeEndOfDatapool;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;
import org.eclipse.emf.ecore.EClass;

public class CBErrorTypeEndOfDatapoolImpl extends CBErrorTypeImpl implements CBErrorTypeEndOfDatapool {

	public CBErrorTypeEndOfDatapoolImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ErrorsPackage.Literals.CB_ERROR_TYPE_END_OF_DATAPOOL;
	}
}
