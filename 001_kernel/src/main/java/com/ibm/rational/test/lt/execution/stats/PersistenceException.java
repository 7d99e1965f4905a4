package com.ibm.rational.test.lt.execution.stats;

import java.io.IOException;

/**
 * A statistics store could not be written or read.
 */
public class PersistenceException extends IOException {
	private static final long serialVersionUID = 1L;

	public PersistenceException(String message) {
		super(message);
	}

	public PersistenceException(Throwable cause) {
		super(cause);
	}
}
