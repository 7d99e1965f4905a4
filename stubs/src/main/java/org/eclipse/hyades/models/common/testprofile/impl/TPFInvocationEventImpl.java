// Stand-in for the generated implementation of the Hyades/TPTP invocation event: the execution
// result of the invoked test (the first feature after the execution event's) is contained in it; its
// status (the next) is kept as its value.
package org.eclipse.hyades.models.common.testprofile.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFInvocationEvent;
import org.eclipse.hyades.models.common.testprofile.TPFInvocationStatus;

public class TPFInvocationEventImpl extends TPFExecutionEventImpl implements TPFInvocationEvent {
	protected static final int INVOKED_EXECUTION_RESULT = FEATURE_COUNT, STATUS = FEATURE_COUNT + 1;

	protected Integer status;

	protected TPFExecutionResult invokedExecutionResult;

	public TPFInvocationEventImpl(EClass eClass) {
		super(eClass);
	}

	public TPFExecutionResult getInvokedExecutionResult() {
		return invokedExecutionResult;
	}

	public void setInvokedExecutionResult(TPFExecutionResult result) {
		invokedExecutionResult = (TPFExecutionResult) setContained(invokedExecutionResult, result, INVOKED_EXECUTION_RESULT);
	}

	public TPFInvocationStatus getStatus() {
		return status == null ? null : TPFInvocationStatus.get(status);
	}

	public void setStatus(TPFInvocationStatus status) {
		Integer old = this.status;
		this.status = status == null ? null : status.getValue();
		notify(STATUS, old, this.status);
	}

	@Override
	protected void eBasicSet(int featureID, Object value) {
		if (featureID == INVOKED_EXECUTION_RESULT)
			invokedExecutionResult = (TPFExecutionResult) value;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		if (featureID == INVOKED_EXECUTION_RESULT)
			return invokedExecutionResult;
		// Here eGet gives the status as its int value and eSet expects one, unlike EMF generated
		// code, where both use the TPFInvocationStatus literal.
		if (featureID == STATUS)
			return status;
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		if (featureID == INVOKED_EXECUTION_RESULT)
			setInvokedExecutionResult((TPFExecutionResult) newValue);
		else if (featureID == STATUS)
			setStatus(newValue == null ? null : TPFInvocationStatus.get((Integer) newValue));
		else
			super.eSet(featureID, newValue);
	}
}
