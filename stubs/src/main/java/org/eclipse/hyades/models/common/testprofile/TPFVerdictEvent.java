// Stand-in for the Hyades/TPTP test profile verdict event (EMF object): an execution event that
// gives a verdict.
package org.eclipse.hyades.models.common.testprofile;

public interface TPFVerdictEvent extends TPFExecutionEvent {
	TPFVerdict getVerdict();

	void setVerdict(TPFVerdict verdict);
}
