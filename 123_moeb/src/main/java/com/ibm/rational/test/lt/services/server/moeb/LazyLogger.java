/*
 * Prints each error to standard output as the constructor's prefix, then " [Error] ", then the
 * message.
 */
package com.ibm.rational.test.lt.services.server.moeb;

public class LazyLogger implements ILogger {
	private String prefix;

	public LazyLogger( String _prefix ) {
		prefix = _prefix;
	}

	@Override
	public void error(String message) {
		System.out.println(prefix + " [Error] "+ message); //$NON-NLS-1$
	}
}
