/*
 * Control contract for a test run: run and stop it, register datapool record ranges and
 * synchronization points, and set or query history, statistics and log levels, either for the
 * whole run or per user through setUserLevels, which reports its outcome as a boolean.
 */
package com.ibm.rational.test.lt.kernel;

import com.ibm.rational.test.lt.kernel.statistics.IStatTree;

public interface IKRunTest {

	public void run();

	public void stop();
	
	public void addDatapool(String bindingName, int firstRecord, int lastRecord);
	
	public void addSyncPoint(String name, int intNumArrivals, boolean inWBlock, int level, 
			int lowTimeout, int highTimeout, int intNumRetries, boolean inCBlock, IStatTree cbstats);
	
	public void setHistoryLevel(int level);
	
	public void setHistoryLevel(int level, int pushdownLevel);
	
	public void setStatisticsLevel(int level);
	
	public void setLogLevel(int level);
	
	public int getHistoryLevel();
	
	public int getHistoryLevel(int level);
	
	public int getStatisticsLevel();
	
	boolean setUserLevels(String name, int historyLevel, int statsLevel, int rateGroupId);
	
}
