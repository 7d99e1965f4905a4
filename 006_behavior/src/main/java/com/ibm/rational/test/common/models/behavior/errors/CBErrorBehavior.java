/*
 * A block holding a single CBErrorBehaviorEnum value, read and set through its accessors.
 */
package com.ibm.rational.test.common.models.behavior.errors;

import com.ibm.rational.test.common.models.behavior.CBBlock;

public interface CBErrorBehavior extends CBBlock {
	CBErrorBehaviorEnum getBehavior();
	void setBehavior(CBErrorBehaviorEnum value);
}
