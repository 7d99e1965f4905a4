// Stand-in for the generated implementation of the Hyades/TPTP execution history: its events are a
// contained list (feature 3) kept in the field executionEvents; its result is its container.
package org.eclipse.hyades.models.common.testprofile.impl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;

public class TPFExecutionHistoryImpl extends TPFNamedImpl implements TPFExecutionHistory {
	protected static final int EXECUTION_EVENTS = 3;

	protected EList<TPFExecutionEvent> executionEvents;

	public TPFExecutionHistoryImpl(EClass eClass) {
		super(eClass);
	}

	public EList<TPFExecutionEvent> getExecutionEvents() {
		if (executionEvents == null)
			executionEvents = containment(TPFExecutionEvent.class, EXECUTION_EVENTS);
		return executionEvents;
	}

	public TPFExecutionResult getExecutionResult() {
		return eContainer() instanceof TPFExecutionResult ? (TPFExecutionResult) eContainer() : null;
	}

	public void setExecutionResult(TPFExecutionResult result) {
		result.setExecutionHistory(this);
	}

	@Override
	protected void eBasicSet(int featureID, Object value) {
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		if (featureID == EXECUTION_EVENTS)
			return getExecutionEvents();
		return super.eGet(featureID, resolve, coreType);
	}
}
