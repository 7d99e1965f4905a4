// Stand-in for the Hyades/TPTP message event (EMF object): a message of a given severity.
package org.eclipse.hyades.models.common.testprofile;

public interface TPFMessageEvent extends TPFExecutionEvent {
	TPFSeverity getSeverity();

	void setSeverity(TPFSeverity severity);
}
