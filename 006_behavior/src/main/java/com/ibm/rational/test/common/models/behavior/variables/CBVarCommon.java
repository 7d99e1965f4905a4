/*
 * Declares the settings that CBVar and CBVarArray share, on top of DataSource and CBRemoveHandler:
 * an uninitialize error type, a storage location, and the hidden and check-value-at-start flags,
 * each with a getter and a setter.
 */
package com.ibm.rational.test.common.models.behavior.variables;

import com.ibm.rational.test.common.models.behavior.CBErrorType;
import com.ibm.rational.test.common.models.behavior.CBStorageLocation;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.edit.CBRemoveHandler;

public interface CBVarCommon extends DataSource, CBRemoveHandler {
	CBErrorType getUninitializeErrorType();
	void setUninitializeErrorType(CBErrorType value);
	CBStorageLocation getStorageLocation();
	void setStorageLocation(CBStorageLocation value);
	boolean isHidden();
	void setHidden(boolean value);
	boolean isCheckValueAtStart();
	void setCheckValueAtStart(boolean value);
}
