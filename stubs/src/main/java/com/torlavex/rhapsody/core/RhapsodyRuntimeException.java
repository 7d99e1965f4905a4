// Stands in for the modeling tool's API (its run-time error); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public class RhapsodyRuntimeException extends RuntimeException {
	public RhapsodyRuntimeException(String message) {
		super(message);
	}
}
