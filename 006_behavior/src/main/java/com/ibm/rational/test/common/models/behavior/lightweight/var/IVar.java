package com.ibm.rational.test.common.models.behavior.lightweight.var;

import com.ibm.rational.test.common.models.behavior.CBErrorType;
import com.ibm.rational.test.common.models.behavior.CBStorageLocation;

/**
 * A variable of a test, as known without loading the test.
 */
public interface IVar extends IVarObject {
	String getName();

	String getInitialValue();

	/** @return what happens when the variable is used without a value */
	CBErrorType getErrorBehavior();

	CBStorageLocation getStorageLocation();
}
