// Stand-in for the generated implementation of the Hyades/TPTP execution result: the history is a
// contained object (feature 3), then the type (4), the verdict, kept as its value (5), and the
// contained defect records (6); the verdict lists are computed and not saved; no test or deployment
// is referred to; the result of an invoked test is contained in the event that invoked it.
package org.eclipse.hyades.models.common.testprofile.impl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFVerdictList;
import org.eclipse.hyades.models.common.testprofile.TPFDeployment;
import org.eclipse.hyades.models.common.testprofile.TPFInvocationEvent;
import org.eclipse.hyades.models.common.testprofile.TPFRepositoryRecord;
import org.eclipse.hyades.models.common.testprofile.TPFTest;
import org.eclipse.hyades.models.common.testprofile.TPFVerdict;

public class TPFExecutionResultImpl extends TPFNamedImpl implements TPFExecutionResult {
	protected static final int EXECUTION_HISTORY = 3, TYPE = 4, VERDICT = 5, RECORDS = 6;

	protected String type;

	protected Integer verdict;

	protected EList<TPFRepositoryRecord> records;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		String old = this.type;
		this.type = type;
		notify(TYPE, old, type);
	}

	public TPFVerdict getVerdict() {
		return verdict == null ? null : TPFVerdict.get(verdict);
	}

	public void setVerdict(TPFVerdict verdict) {
		Integer old = this.verdict;
		this.verdict = verdict == null ? null : verdict.getValue();
		notify(VERDICT, old, this.verdict);
	}

	/** The test that was run, not saved. */
	private TPFTest test;

	public TPFTest getTest() {
		return test;
	}

	/**
	 * The field is set without a notification and cannot be reached through eGet or eSet, unlike
	 * an EMF generated setter, which notifies listeners.
	 */
	public void setTest(TPFTest test) {
		this.test = test;
	}

	public TPFDeployment getDeployment() {
		return null;
	}

	public TPFInvocationEvent getInvocationExecutionEvent() {
		return eContainer() instanceof TPFInvocationEvent ? (TPFInvocationEvent) eContainer() : null;
	}

	public EList<TPFRepositoryRecord> getRecords() {
		if (records == null)
			records = containment(TPFRepositoryRecord.class, RECORDS);
		return records;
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
		if (featureID == TYPE)
			return type;
		// Here eGet gives the verdict as its int value and eSet expects one, unlike EMF generated
		// code, where both use the TPFVerdict literal.
		if (featureID == VERDICT)
			return verdict;
		if (featureID == RECORDS)
			return getRecords();
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		if (featureID == EXECUTION_HISTORY)
			setExecutionHistory((TPFExecutionHistory) newValue);
		else if (featureID == TYPE)
			setType((String) newValue);
		else if (featureID == VERDICT)
			setVerdict(newValue == null ? null : TPFVerdict.get((Integer) newValue));
		else
			super.eSet(featureID, newValue);
	}
}
