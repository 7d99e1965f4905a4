package com.ibm.rational.common.test.editor.framework.extensions;

import com.ibm.rational.test.common.models.behavior.errors.CBErrorType;

/**
 * Makes the error type of the condition that an element can raise (a failed verification point,
 * a connection error ...), for the element's error handling.
 */
public interface IExceptionCreator {

	/** @return a new error type of the condition */
	CBErrorType createException();
}
