package com.ibm.rational.test.lt.kernel.services;

/**
 * Thrown by ITransaction when a transaction is used in a state that forbids the call (started twice,
 * stopped before it started, used after it was aborted).
 */
public class TransactionException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public TransactionException(String message) {
		super(message);
	}
}
