// Stand-in for the generated implementation of the Hyades/TPTP invocation event: the execution
// result of the invoked test (feature 6) is referred to, not contained.
package org.eclipse.hyades.models.common.testprofile.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFInvocationEvent;

public class TPFInvocationEventImpl extends TPFExecutionEventImpl implements TPFInvocationEvent {
	protected static final int INVOKED_EXECUTION_RESULT = 6;

	protected TPFExecutionResult invokedExecutionResult;

	public TPFInvocationEventImpl(EClass eClass) {
		super(eClass);
	}

	public TPFExecutionResult getInvokedExecutionResult() {
		return invokedExecutionResult;
	}

	public void setInvokedExecutionResult(TPFExecutionResult result) {
		TPFExecutionResult old = invokedExecutionResult;
		invokedExecutionResult = result;
		notify(INVOKED_EXECUTION_RESULT, old, result);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		if (featureID == INVOKED_EXECUTION_RESULT)
			return invokedExecutionResult;
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		if (featureID == INVOKED_EXECUTION_RESULT)
			setInvokedExecutionResult((TPFExecutionResult) newValue);
		else
			super.eSet(featureID, newValue);
	}
}
