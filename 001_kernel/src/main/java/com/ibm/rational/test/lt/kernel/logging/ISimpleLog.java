/*
 * Minimal log that accepts either a text message or a throwable.
 */
package com.ibm.rational.test.lt.kernel.logging;

public interface ISimpleLog {

	public void log(String str);
	public void log(Throwable exp);
}
