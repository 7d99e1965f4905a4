/*
 * Creates the mobile fatal error type from the errors factory and recognizes other error types as
 * its own when their runtime class matches the created one.
 */
package com.ibm.rational.test.lt.ui.moeb.exceptions;

import com.ibm.rational.common.test.editor.framework.extensions.DefaultExceptionCreator;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorType;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.ErrorsFactory;

public class MoebFatalErrorCreator extends DefaultExceptionCreator {

	public CBErrorType createException() {
        return ErrorsFactory.eINSTANCE.createMoebFatalErrorType();
    }

    public boolean isMyType(CBErrorType exceptionType) {
        // Builds a new error object on each call only to read its class name; a null exceptionType
        // throws NullPointerException.
        return exceptionType.getClass().getName().equals(createException().getClass().getName());
    }
}
