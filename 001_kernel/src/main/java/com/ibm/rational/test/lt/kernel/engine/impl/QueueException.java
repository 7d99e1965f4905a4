/*
 * Signals a queue failure as a ControllableException, built with or without a message.
 */
package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.kernel.engine.ControllableException;

public class QueueException extends ControllableException {

	public QueueException() {
		super();
	}
	
	public QueueException(String message) {
		super(message);
	}
	
}
