/*
 * Checked exception that can carry a message, a cause, both or neither; HttpResponse's readResolve
 * wraps one thrown by setStatusCode.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl;

public class NotHttpException extends Exception {

	private static final long serialVersionUID = 4282789767597258396L;

	public NotHttpException(String string) {
		super(string);
	}

	public NotHttpException(Throwable e) {
		super(e);
	}

	public NotHttpException(String s, Throwable e) {
		super(s, e);
	}

	public NotHttpException() {
		super();
	}

}
