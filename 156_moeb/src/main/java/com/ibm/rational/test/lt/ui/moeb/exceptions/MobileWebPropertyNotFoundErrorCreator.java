/*
 * Gives the editor's exception framework the property-not-found error model, creating new
 * instances and telling whether a given error is of this kind.
 */
package com.ibm.rational.test.lt.ui.moeb.exceptions;

import com.ibm.rational.common.test.editor.framework.extensions.DefaultExceptionCreator;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorType;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.ErrorsFactory;

public class MobileWebPropertyNotFoundErrorCreator extends DefaultExceptionCreator {

	@Override
	public CBErrorType createException() {
		return ErrorsFactory.eINSTANCE.createCBErrorPropertyNotFound();
	}

	@Override
	public boolean isMyType(CBErrorType exceptionType) {
		// The comparison uses runtime class names, so a freshly created instance supplies the
		// expected name every time this runs.
		return exceptionType.getClass().getName().equals(createException().getClass().getName());
	}
}
