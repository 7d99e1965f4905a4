package com.ibm.team.jfs.app.util.urlmapping;

/**
 * The URL mapping service's feed could not be read, or its mapping event is no longer the one that
 * the request named (its If-Match precondition failed).
 */
public class URLMappingException extends Exception {

	private static final long serialVersionUID = 1L;

	private final boolean preconditionFailed;

	public URLMappingException(String message) {
		super(message);
		this.preconditionFailed = false;
	}

	public URLMappingException(Throwable cause) {
		super(cause);
		this.preconditionFailed = false;
	}

	public URLMappingException(boolean preconditionFailed) {
		super();
		this.preconditionFailed = preconditionFailed;
	}

	public boolean isPreconditionFailed() {
		return preconditionFailed;
	}
}
