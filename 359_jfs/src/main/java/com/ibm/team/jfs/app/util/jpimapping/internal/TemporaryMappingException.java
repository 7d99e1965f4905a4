package com.ibm.team.jfs.app.util.jpimapping.internal;

/**
 * A mapping service that cannot be reached for now (it answers "unavailable"): a later try may
 * succeed.
 */
public class TemporaryMappingException extends Exception {

	private static final long serialVersionUID = 1L;

	public TemporaryMappingException(String message) {
		super(message);
	}
}
