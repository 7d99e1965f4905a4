/*
 * CBErrorTypeServerTimeout implementation with no state; its only override, eStaticClass, hands
 * EMF the CB_ERROR_TYPE_SERVER_TIMEOUT classifier used for reflection and saving.
 */
package com.ibm.rational.test.common.models.behavior.errors.impl;

import com.ibm.rational.test.common.models.behavior.errors.*;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeServerTimeout;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;
import org.eclipse.emf.ecore.EClass;

public class CBErrorTypeServerTimeoutImpl extends CBErrorTypeImpl implements CBErrorTypeServerTimeout {

	public CBErrorTypeServerTimeoutImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ErrorsPackage.Literals.CB_ERROR_TYPE_SERVER_TIMEOUT;
	}
}
