// Stand-in for the Hyades/TPTP recorder's exception (org.eclipse.hyades.internal.execution.recorder.
// remote.RecorderHandleCommandException): an agent could not carry out a command of its client.
package org.eclipse.hyades.internal.execution.recorder.remote;

public class RecorderHandleCommandException extends Exception {
	private static final long serialVersionUID = 1L;

	public RecorderHandleCommandException(String message) {
		super(message);
	}
}
