// Stand-in for the maker's serialization library (com.hcl.test.serialization): an object could not
// be presented.
package com.hcl.test.serialization.presentation;

public class PresentationException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public PresentationException(String message) {
		super(message);
	}

	public PresentationException(Throwable cause) {
		super(cause);
	}
}
