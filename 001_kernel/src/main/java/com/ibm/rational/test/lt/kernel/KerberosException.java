/*
 * Checked exception for IKerberos calls, so callers must declare or catch it; constructors forward
 * message and cause.
 */
package com.ibm.rational.test.lt.kernel;

public class KerberosException extends Exception {
	public KerberosException() {
		super();
	}

	public KerberosException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public KerberosException(String msg) {
		super(msg);
	}

	public KerberosException(Throwable cause) {
		super(cause);
	}	
}
