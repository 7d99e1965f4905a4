// Stand-in for the TPTP agent controller's exception
// (org.eclipse.tptp.platform.execution.exceptions.AgentControllerUnavailableException).
package org.eclipse.tptp.platform.execution.exceptions;

public class AgentControllerUnavailableException extends Exception {
	private static final long serialVersionUID = 1L;

	public AgentControllerUnavailableException(String message) {
		super(message);
	}
}
