// Stand-in for the change-request client library's exception (its JNI API), which can't be had here.
package com.bravoria.clearquest.cqjni;

public class CQException extends Exception {
	private static final long serialVersionUID = 1L;

	public CQException(String message) {
		super(message);
	}
}
