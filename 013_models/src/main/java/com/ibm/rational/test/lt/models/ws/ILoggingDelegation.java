/*
 * Declares a logging sink that takes messages, errors with their throwables, and warnings, each
 * tagged with the reporting class.
 */
package com.ibm.rational.test.lt.models.ws;

public interface ILoggingDelegation {

	public void write(String msg,Class<?> kindOfClass);
	
	public void error(Class<?> clazz,Throwable exception);
	
	public void error(String msg,Class<?> clazz,Throwable exception);
	
	public void warning(String msg,Class<?> clazz);
}
