/*
 * Turns checked exceptions into an unchecked RationalTestException that keeps the wrapped class
 * name and message.
 */
package com.ibm.rational.test.mt.documentmodel.impl.datapool;

/**
 * WrappedException is used to wrap non runtime exceptions, so that they can be
 * thrown without a "throws" clause.
 */
public final class WrappedException extends RationalTestException {

	public WrappedException(String message) {
		super(message);
	}

	public WrappedException(Throwable e) {
		super(e.getMessage());
		wrappedExceptionName = e.getClass().getName();
	}

	public WrappedException(String name, String message, String stacktrace) {
		super(message, stacktrace);
		wrappedExceptionName = name;
	}
	
	/**
	 * Errors and RuntimeExceptions are rethrown unchanged and only checked exceptions are wrapped,
	 * so this method never returns normally.
	 */
	public static void throwException(Throwable e) {
		if (e instanceof Error) {
			throw (Error)e;
		}
		if (e instanceof RuntimeException) {
			throw (RuntimeException)e;
		}
		throw new WrappedException(e);
	}
	
	public String getClassName() {
		return wrappedExceptionName;
	}
	
	/**
	 * Wrapping IOException("x") prints WrappedException[java.io.IOException] - x; after the
	 * message-only constructor the name shows as null.
	 */
	public String toString() {
		return new StringBuilder("WrappedException")
				.append("[")
				.append(getClassName())
				.append("]")
				.append(" - ")
				.append(getMessage())
				.toString();
	}

	/**
	 * Its null initializer runs right after super(...) and before the constructor body, so the
	 * name assigned in the constructors is kept.
	 */
	private String wrappedExceptionName = null;
}
