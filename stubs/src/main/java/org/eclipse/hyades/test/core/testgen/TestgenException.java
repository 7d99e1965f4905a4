// Stand-in for the Hyades/TPTP test generation exception, thrown by a test generator's run.
package org.eclipse.hyades.test.core.testgen;

public class TestgenException extends Exception {
	private static final long serialVersionUID = 1L;

	public TestgenException(String message) {
		super(message);
	}

	public TestgenException(String message, Throwable cause) {
		super(message, cause);
	}
}
