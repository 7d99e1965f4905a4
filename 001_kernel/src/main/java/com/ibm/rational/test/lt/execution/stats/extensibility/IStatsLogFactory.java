package com.ibm.rational.test.lt.execution.stats.extensibility;

import com.ibm.rational.test.lt.execution.stats.IStatsLog;

/**
 * Gives the statistics engine its log (an extension named in META-INF/analytics.extensions).
 */
public interface IStatsLogFactory {
	IStatsLog getLog();
}
