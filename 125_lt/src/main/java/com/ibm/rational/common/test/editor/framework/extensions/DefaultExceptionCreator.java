package com.ibm.rational.common.test.editor.framework.extensions;

import com.ibm.rational.test.common.models.behavior.errors.CBErrorType;

/**
 * An exception creator of a condition that has no error type of its own: it makes none.
 */
public class DefaultExceptionCreator implements IExceptionCreator {

	public CBErrorType createException() {
		return null;
	}

	/** Whether an error type is the one that the creator makes: none here. */
	public boolean isMyType(CBErrorType exceptionType) {
		return false;
	}
}
