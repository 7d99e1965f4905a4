/*
 * Receives warning or error messages with a file, line and column, and reports a count per type.
 */
package com.ibm.rational.testrt.viewers.core.utils;

public interface IErrorHandler {
	static final public int WARNING = 1;
	static final public int ERROR = 2;

	public int getCount(int type);

	public void add(int type, String message, String filename, int line, int col);
}
