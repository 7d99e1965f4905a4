// Stand-in for the generated implementation of the Hyades/TPTP execution result: the history is a
// contained object (feature 3); the verdict lists are computed and not saved.
package org.eclipse.hyades.models.common.testprofile.impl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictList;

public class TPFExecutionResultImpl extends TPFNamedImpl implements TPFExecutionResult {
	protected static final int EXECUTION_HISTORY = 3;

	protected TPFExecutionHistory executionHistory;

	private EList<TPFVerdictList> verdictLists = new BasicEList<TPFVerdictList>();

	public TPFExecutionResultImpl(EClass eClass) {
		super(eClass);
	}

	public TPFExecutionHistory getExecutionHistory() {
		return executionHistory;
	}

	public void setExecutionHistory(TPFExecutionHistory history) {
		executionHistory = (TPFExecutionHistory) setContained(executionHistory, history, EXECUTION_HISTORY);
	}

	public EList<TPFVerdictList> getVerdictLists() {
		return verdictLists;
	}

	@Override
	protected void eBasicSet(int featureID, Object value) {
		if (featureID == EXECUTION_HISTORY)
			executionHistory = (TPFExecutionHistory) value;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		if (featureID == EXECUTION_HISTORY)
			return executionHistory;
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		if (featureID == EXECUTION_HISTORY)
			setExecutionHistory((TPFExecutionHistory) newValue);
		else
			super.eSet(featureID, newValue);
	}
}
