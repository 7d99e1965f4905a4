// Stand-in for the Hyades/TPTP recorder framework's RecorderApplicationAdapterException
// (org.eclipse.hyades.execution.recorder.local.appadapters): an application adapter that can't set
// up, start or stop the application under test.
package org.eclipse.hyades.execution.recorder.local.appadapters;

public class RecorderApplicationAdapterException extends Exception {
	private static final long serialVersionUID = 1L;

	public RecorderApplicationAdapterException() {
		super();
	}

	public RecorderApplicationAdapterException(String message) {
		super(message);
	}
}
