// Stand-in for the test-management server's adapter library (host code): a request to the
// test-management server that failed (no answer, or an error status).
package com.ibm.rqm.adapter.library.data;

public class AdapterException extends Exception {
	private static final long serialVersionUID = 1L;

	public AdapterException(String message) {
		super(message);
	}

	public AdapterException(String message, Throwable cause) {
		super(message, cause);
	}
}
