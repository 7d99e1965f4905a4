/*
 * Instantiable CBErrorTypeTestVerdictFail with no data of its own; eStaticClass supplies the
 * CB_ERROR_TYPE_TEST_VERDICT_FAIL classifier, which is what distinguishes it from the other
 * error-type objects.
 */
package com.ibm.rational.test.common.models.behavior.errors.impl;

import com.ibm.rational.test.common.models.behavior.errors.*;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorTypeTestVerdictFail;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;
import org.eclipse.emf.ecore.EClass;

public class CBErrorTypeTestVerdictFailImpl extends CBErrorTypeImpl implements CBErrorTypeTestVerdictFail {

	public CBErrorTypeTestVerdictFailImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ErrorsPackage.Literals.CB_ERROR_TYPE_TEST_VERDICT_FAIL;
	}
}
