/*
 * Block carrying an optional message and an optional contained CBErrorBehavior, both
 * single-valued.
 */
package com.ibm.rational.test.common.models.behavior.errors;

import com.ibm.rational.test.common.models.behavior.CBBlock;

public interface CBTestFlowControl extends CBBlock {
	String getMessage();
	void setMessage(String value);
	CBErrorBehavior getErrorBehavior();
	void setErrorBehavior(CBErrorBehavior value);
}
