/*
 * Controls a timed transaction: start, stop, abort or query it, optionally passing the time.
 */
package com.ibm.rational.test.lt.kernel.services;

public interface ITransaction {
	public long start();
	public long start(long realTime);
	public long getStartTime();
	public long getElapsedTime();
	public long stop();
	public long stop(long realTime);
	public void abort();
	public boolean isStarted();
}
