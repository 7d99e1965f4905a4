/*
 * Hands out the stat tree and the counter root, and stops or prioritizes collection.
 */
package com.ibm.rational.test.lt.kernel.statistics;

public interface IStatistics {
	public IStatTree getStatTree();
	public ICounterNode getRootNode();
	public void stopStatistics();
	public void setPriority( int p);
}
