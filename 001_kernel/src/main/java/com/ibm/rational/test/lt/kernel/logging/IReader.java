/*
 * Source of strings read back one call at a time, then closed.
 */
package com.ibm.rational.test.lt.kernel.logging;

public interface IReader {

	public String read();
	public void close();
}
