/*
 * Sink that takes objects, where writeObject returns an int, and is then closed.
 */
package com.ibm.rational.test.lt.kernel.logging;

public interface IWriter {

	public int writeObject(Object bytes);
	public void write(Object bytes);
	public void close();
}
