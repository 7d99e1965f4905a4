/*
 * Wraps any throwable as a plain Exception that keeps only its class name, message and stack
 * trace, not the throwable itself as a cause.
 */
package com.ibm.rational.test.lt.recorder.core.internal.remote.agent;

public class PortableException extends Exception {

	private static final long serialVersionUID = -6619586696700971977L;
	private final String className;
	
	public PortableException(Throwable t) {
		super(toMessage(t.getClass().getName(),t.getMessage()));
		this.className=t.getClass().getName();
		this.setStackTrace(t.getStackTrace());
	}

	public String getClassName() {
		return className;
	}

	/**
	 * Builds "java.io.IOException: broken pipe" from class and message, or only the class name
	 * when the message is null.
	 */
	private static String toMessage(String exceptionClass,String exceptionMessage) {
		String msg = exceptionClass;
		if (exceptionMessage!=null) {
			msg += ": "+exceptionMessage;
		}			
		return msg;
		
	}
	
}
