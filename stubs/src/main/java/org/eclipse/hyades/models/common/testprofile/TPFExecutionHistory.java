// Stand-in for the Hyades/TPTP test profile execution history (EMF object): the events of a run.
package org.eclipse.hyades.models.common.testprofile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.models.common.common.CMNNamedElement;

public interface TPFExecutionHistory extends CMNNamedElement {
	EList<TPFExecutionEvent> getExecutionEvents();

	/** The execution result that holds this history, else null. */
	TPFExecutionResult getExecutionResult();

	/** Makes the result hold this history. */
	void setExecutionResult(TPFExecutionResult result);
}
