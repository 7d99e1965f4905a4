/*
 * Gives the stats framework its log by returning the plugin singleton, which is null unless the
 * bundle has started.
 */
package com.ibm.rational.test.lt.server.analytics.internal;

import com.ibm.rational.test.lt.execution.stats.IStatsLog;
import com.ibm.rational.test.lt.execution.stats.extensibility.IStatsLogFactory;

public class LogFactory implements IStatsLogFactory {

	@Override
	public IStatsLog getLog() {
		return ExecutionStatsServerPlugin.getDefault();
	}

}
