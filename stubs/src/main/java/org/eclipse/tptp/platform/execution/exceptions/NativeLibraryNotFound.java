// Stand-in for the TPTP agent controller's exception
// (org.eclipse.tptp.platform.execution.exceptions.NativeLibraryNotFound).
package org.eclipse.tptp.platform.execution.exceptions;

public class NativeLibraryNotFound extends Exception {
	private static final long serialVersionUID = 1L;

	public NativeLibraryNotFound(String message) {
		super(message);
	}
}
