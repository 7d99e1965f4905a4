/*
 * Unchecked exception with the four usual RuntimeException constructors, so callers need not
 * declare or catch it.
 */
package com.ibm.rational.test.lt.kernel.engine.impl;

public class UnknownSyncPointException extends RuntimeException
{
	public UnknownSyncPointException()
	{
		super();
	}

	public UnknownSyncPointException(String message,
			Throwable cause)
	{
		super(message, cause);
	}

	public UnknownSyncPointException(String message)
	{
		super(message);
	}

	public UnknownSyncPointException(Throwable cause)
	{
		super(cause);
	}
}
