// Stand-in for the TPTP agent controller's exception (org.eclipse.tptp.platform.execution.exceptions.UntrustedAgentControllerException).
package org.eclipse.tptp.platform.execution.exceptions;

public class UntrustedAgentControllerException extends Exception {
	private static final long serialVersionUID = 1L;
}
