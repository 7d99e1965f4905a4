// Stand-in for the maker's serialization library (com.hcl.test.serialization): the content read
// does not have the expected form.
package com.hcl.test.serialization;

public class InvalidContentException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidContentException(String message) {
		super(message);
	}

	public InvalidContentException(String message, Throwable cause) {
		super(message, cause);
	}
}
