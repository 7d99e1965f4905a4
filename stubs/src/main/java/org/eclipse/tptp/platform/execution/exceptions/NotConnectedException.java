// Stand-in for the TPTP agent controller's exception (org.eclipse.tptp.platform.execution.exceptions.NotConnectedException).
package org.eclipse.tptp.platform.execution.exceptions;

public class NotConnectedException extends Exception {
	private static final long serialVersionUID = 1L;
}
