/*
 * Supplies the error type for a failed test verdict, replacing the default creator's result with
 * one built by the errors model factory.
 */
package com.ibm.rational.test.lt.testeditor.main.exceptions;

import com.ibm.rational.common.test.editor.framework.extensions.DefaultExceptionCreator;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorType;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsFactory;

public class TestVerdictFailExceptionCreator extends DefaultExceptionCreator{
	
	@Override
	public CBErrorType createException(){
		return ErrorsFactory.eINSTANCE.createCBErrorTypeTestVerdictFail();
	}
}
