/*
 * Model interface for an error block that carries a message, an error type and an attached
 * CBErrorBehavior element.
 */
package com.ibm.rational.test.common.models.behavior.errors;

import com.ibm.rational.test.common.models.behavior.CBBlock;

public interface CBError extends CBBlock {
	String getMessage();
	void setMessage(String value);
	CBErrorType getErrorType();
	void setErrorType(CBErrorType value);
	CBErrorBehavior getErrorBehavior();
	void setErrorBehavior(CBErrorBehavior value);
}
