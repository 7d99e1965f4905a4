package com.ibm.rational.test.lt.testeditor.main.exceptions;

import com.ibm.rational.common.test.editor.framework.extensions.DefaultExceptionCreator;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorType;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsFactory;

public class DroppedConnectionExceptionCreator extends
		DefaultExceptionCreator {

	public CBErrorType createException() {
		// Supplies a new dropped-connection error type to the default exception-creator flow.
		return ErrorsFactory.eINSTANCE.createCBErrorTypeDroppedConnection();
	}

}
