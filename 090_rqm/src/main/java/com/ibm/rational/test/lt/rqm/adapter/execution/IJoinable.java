package com.ibm.rational.test.lt.rqm.adapter.execution;

/**
 * This mimics the thread join() method.
 * 
 *
 */
public interface IJoinable {
	
	/**
	 * This blocks until the object has completed whatever action it is monitoring.
	 * @throws InterruptedException
	 */
	public void join() throws InterruptedException;
}
