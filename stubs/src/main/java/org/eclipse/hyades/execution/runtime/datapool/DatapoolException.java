// Stand-in for the Hyades/TPTP runtime datapool exception: a datapool access that fails.
package org.eclipse.hyades.execution.runtime.datapool;

public class DatapoolException extends RuntimeException {
	public DatapoolException(String message) {
		super(message);
	}
}
