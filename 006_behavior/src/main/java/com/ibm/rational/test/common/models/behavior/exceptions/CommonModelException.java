package com.ibm.rational.test.common.models.behavior.exceptions;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * A test of the common model cannot be used: the code tells why (1003: the test was saved by a
 * newer version).
 */
public class CommonModelException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public static final int E_TEST_LATER_VERSION = 1003;

	private final int code;

	public CommonModelException(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/** @return the error as a status of the common model: its code, message and cause */
	public IStatus getStatus() {
		return new Status(IStatus.ERROR, "com.ibm.rational.test.common.models.behavior", code, getMessage(), getCause()); //$NON-NLS-1$
	}
}
