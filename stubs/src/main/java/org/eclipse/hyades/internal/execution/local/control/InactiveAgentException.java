// Stand-in for the Hyades/TPTP agent controller exception thrown when an agent is no longer active.
package org.eclipse.hyades.internal.execution.local.control;

public class InactiveAgentException extends Exception {
	private static final long serialVersionUID = 1L;

	public InactiveAgentException() {
		super();
	}
}
