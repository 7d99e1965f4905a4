// Stand-in for the Hyades/TPTP typed event (EMF object): the start or stop of a part of the run.
package org.eclipse.hyades.models.common.testprofile;

public interface TPFTypedEvent extends TPFExecutionEvent {
	TPFExecutionType getType();

	void setType(TPFExecutionType type);
}
