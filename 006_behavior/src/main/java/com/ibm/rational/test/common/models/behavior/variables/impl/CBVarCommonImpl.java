/*
 * Holds the four variable settings that CBVarImpl and CBVarArrayImpl share. Each setting is read
 * and written reflectively through eGet and eSet with the metaobjects from
 * VariablesPackage.Literals, so no fields are declared here. The class is abstract, matching the
 * IS_ABSTRACT metaclass, and handles removal by unlinking the variable through the DataSourceImpl
 * base.
 */
package com.ibm.rational.test.common.models.behavior.variables.impl;

import com.ibm.rational.test.common.models.behavior.CBErrorType;
import com.ibm.rational.test.common.models.behavior.CBStorageLocation;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.cbdata.impl.DataSourceImpl;
import com.ibm.rational.test.common.models.behavior.variables.*;
import com.ibm.rational.test.common.models.behavior.variables.CBVarCommon;
import com.ibm.rational.test.common.models.behavior.variables.VariablesPackage;
import org.eclipse.emf.ecore.EClass;

public abstract class CBVarCommonImpl extends DataSourceImpl implements CBVarCommon {

	public CBVarCommonImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Subclasses override this so that reflective calls resolve features against their own
		// metaclass.
		return VariablesPackage.Literals.CB_VAR_COMMON;
	}

	public CBErrorType getUninitializeErrorType() {
		return (CBErrorType) eGet(VariablesPackage.Literals.CB_VAR_COMMON__UNINITIALIZE_ERROR_TYPE, true);
	}

	public void setUninitializeErrorType(CBErrorType newValue) {
		eSet(VariablesPackage.Literals.CB_VAR_COMMON__UNINITIALIZE_ERROR_TYPE, newValue);
	}

	public CBStorageLocation getStorageLocation() {
		return (CBStorageLocation) eGet(VariablesPackage.Literals.CB_VAR_COMMON__STORAGE_LOCATION, true);
	}

	public void setStorageLocation(CBStorageLocation newValue) {
		eSet(VariablesPackage.Literals.CB_VAR_COMMON__STORAGE_LOCATION, newValue);
	}

	public boolean isHidden() {
		// The cast unboxes the value; the EBoolean attribute defaults to false, so an unset
		// variable reads false rather than null.
		return (Boolean) eGet(VariablesPackage.Literals.CB_VAR_COMMON__HIDDEN, true);
	}

	public void setHidden(boolean newValue) {
		eSet(VariablesPackage.Literals.CB_VAR_COMMON__HIDDEN, newValue);
	}

	public boolean isCheckValueAtStart() {
		return (Boolean) eGet(VariablesPackage.Literals.CB_VAR_COMMON__CHECK_VALUE_AT_START, true);
	}

	public void setCheckValueAtStart(boolean newValue) {
		eSet(VariablesPackage.Literals.CB_VAR_COMMON__CHECK_VALUE_AT_START, newValue);
	}

	/** A removed variable is unlinked from everything that used it. */
	public void processRemoval(CBTest fromTest) {
		// fromTest is not used here. The cast picks the unlink signature that takes a
		// DataSourceConsumer for the null argument.
		unlink((com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer) null);
	}
}
