/*
 * Makes createException return a custom-code-exception error type, built on each call by the
 * errors model factory for the DefaultExceptionCreator framework.
 */
package com.ibm.rational.test.lt.testeditor.main.exceptions;

import com.ibm.rational.common.test.editor.framework.extensions.DefaultExceptionCreator;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorType;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsFactory;

public class CustomCodeErrorCreator extends DefaultExceptionCreator {

	@Override
	public CBErrorType createException() {
		return ErrorsFactory.eINSTANCE.createCBErrorTypeCustomCodeException();
	}

}
