/*
 * Supplies the object-not-found error model to the editor's exception framework, both building
 * fresh instances of it and recognising errors that already are one.
 */
package com.ibm.rational.test.lt.ui.moeb.exceptions;

import com.ibm.rational.common.test.editor.framework.extensions.DefaultExceptionCreator;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorType;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.ErrorsFactory;

public class MobileWebObjectNotFoundErrorCreator extends DefaultExceptionCreator {

	@Override
	public CBErrorType createException() {
		return ErrorsFactory.eINSTANCE.createCBErrorObjectNotFound();
	}

	@Override
	public boolean isMyType(CBErrorType exceptionType) {
		// Matches by comparing runtime class names, building a throwaway instance on each call to
		// learn the expected one.
		return exceptionType.getClass().getName().equals(createException().getClass().getName());
	}
}
