/*
 * Supplies the error type for a content verification point, built by the errors model factory.
 */
package com.ibm.rational.test.lt.testeditor.main.exceptions;

import com.ibm.rational.common.test.editor.framework.extensions.DefaultExceptionCreator;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorType;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsFactory;

public class VpExceptionExceptionCreator extends DefaultExceptionCreator {
    public CBErrorType createException(){
        return ErrorsFactory.eINSTANCE.createCBErrorTypeContentVP();
    }
}
