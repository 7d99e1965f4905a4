// Stand-in for the maker's serialization library (com.hcl.test.serialization): reads objects
// from XML through a builder.
package com.hcl.test.serialization;

/** The content read does not have the expected form. */
public class InvalidContentException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidContentException(String message) {
		super(message);
	}

	public InvalidContentException(String message, Throwable cause) {
		super(message, cause);
	}
}
