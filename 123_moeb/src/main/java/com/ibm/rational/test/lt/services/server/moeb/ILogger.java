/*
 * Single-method contract for reporting error messages as plain strings.
 */
package com.ibm.rational.test.lt.services.server.moeb;

public interface ILogger {
	public void error(String message);

}
