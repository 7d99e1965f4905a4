// Stand-in for the Hyades/TPTP recorder framework's RecorderException
// (org.eclipse.hyades.execution.recorder): a recording that can't be set up or run.
package org.eclipse.hyades.execution.recorder;

public class RecorderException extends Exception {
	private static final long serialVersionUID = 1L;

	public RecorderException(String message) {
		super(message);
	}
}
