// Stand-in for the TPTP agent controller's exception (org.eclipse.tptp.platform.execution.exceptions.SecureConnectionRequiredException).
package org.eclipse.tptp.platform.execution.exceptions;

public class SecureConnectionRequiredException extends Exception {
	private static final long serialVersionUID = 1L;
}
