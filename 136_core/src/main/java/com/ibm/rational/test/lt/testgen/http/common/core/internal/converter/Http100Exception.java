/*
 * A checked exception that carries an optional message and cause. It also holds a header-mode
 * flag, which defaults to false and can only be changed through setHeaderMode.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.internal.converter;

public class Http100Exception extends Exception {

	private static final long serialVersionUID = 4282789767597258396L;
	private boolean headerMode;

	public Http100Exception(String message) {
		super(message);
	}

	public Http100Exception(Throwable cause) {
		super(cause);
	}

	public Http100Exception(String message, Throwable cause) {
		super(message, cause);
	}

	public Http100Exception() {
		super();
	}

	public void setHeaderMode(boolean b) {
		headerMode = b;

	}

	public boolean isHeaderMode() {
		return headerMode;

	}

}
