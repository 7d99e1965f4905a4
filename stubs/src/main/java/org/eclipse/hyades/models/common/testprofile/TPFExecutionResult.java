// Stand-in for the Hyades/TPTP test profile execution result (EMF object): the result of a run of a
// test, holding its execution history.
package org.eclipse.hyades.models.common.testprofile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.models.common.common.CMNNamedElement;

public interface TPFExecutionResult extends CMNNamedElement {
	TPFExecutionHistory getExecutionHistory();

	void setExecutionHistory(TPFExecutionHistory history);

	/** The verdict events of the history by verdict type (computed, not saved). */
	EList<TPFVerdictList> getVerdictLists();
}
