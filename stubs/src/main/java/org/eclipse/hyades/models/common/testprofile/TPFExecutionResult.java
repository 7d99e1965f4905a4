// Stand-in for the Hyades/TPTP test profile execution result (EMF object): the result of a run of a
// test, holding its execution history, its type, verdict and defect records.
package org.eclipse.hyades.models.common.testprofile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.models.common.common.CMNNamedElement;

public interface TPFExecutionResult extends CMNNamedElement {
	TPFExecutionHistory getExecutionHistory();

	void setExecutionHistory(TPFExecutionHistory history);

	/** The verdict events of the history by verdict type (computed, not saved). */
	EList<TPFVerdictList> getVerdictLists();

	/** The type of the test that was run. */
	String getType();

	void setType(String type);

	/** The verdict of the whole run, null when none was given. */
	TPFVerdict getVerdict();

	void setVerdict(TPFVerdict verdict);

	/** The test that was run, as set on the result (not saved); null when none was set. */
	TPFTest getTest();

	void setTest(TPFTest test);

	/** The deployment that the run used; null here, where a result names none. */
	TPFDeployment getDeployment();

	/** The event that invoked the test of this result (its container), null for the run's result. */
	TPFInvocationEvent getInvocationExecutionEvent();

	/** The defect repository records of the run. */
	EList<TPFRepositoryRecord> getRecords();
}
