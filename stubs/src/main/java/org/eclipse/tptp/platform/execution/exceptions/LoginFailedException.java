// Stand-in for the TPTP agent controller's exception (org.eclipse.tptp.platform.execution.exceptions.LoginFailedException).
package org.eclipse.tptp.platform.execution.exceptions;

public class LoginFailedException extends Exception {
	private static final long serialVersionUID = 1L;
}
