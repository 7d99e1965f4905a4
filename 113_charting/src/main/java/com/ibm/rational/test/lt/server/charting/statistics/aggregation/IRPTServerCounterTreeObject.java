/*
 * Declares a single method that returns an object's identifier within a counter tree.
 */
package com.ibm.rational.test.lt.server.charting.statistics.aggregation;

public interface IRPTServerCounterTreeObject {
	
	public String getTreeId();
}
