// Stand-in for the TPTP agent controller's exception (org.eclipse.tptp.platform.execution.exceptions.InactiveAgentException).
package org.eclipse.tptp.platform.execution.exceptions;

public class InactiveAgentException extends Exception {
	private static final long serialVersionUID = 1L;
}
