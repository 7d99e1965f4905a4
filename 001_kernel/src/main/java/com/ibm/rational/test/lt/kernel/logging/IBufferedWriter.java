/*
 * An IWriter whose buffering can be switched on or off.
 */
package com.ibm.rational.test.lt.kernel.logging;

public interface IBufferedWriter extends IWriter {

	public void setAllowedToBuffer(boolean allowedToBuffer, int freeIterationSize);
}
