/*
 * Wraps any exception as an unchecked runtime exception, keeping it as the cause.
 */
package com.ibm.rational.test.rtw.webgui.playback.js;

public class JSWrappedException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	public JSWrappedException(Exception exception) {
		super(exception);
	}
}
