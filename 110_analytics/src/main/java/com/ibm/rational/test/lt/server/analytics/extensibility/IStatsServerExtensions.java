package com.ibm.rational.test.lt.server.analytics.extensibility;

import com.ibm.rational.test.lt.execution.stats.IStatsLog;
import com.ibm.rational.test.lt.server.analytics.rtb.IRtbViewer;

/**
 * Interface used to obtain server extensions for the current run
 */
public interface IStatsServerExtensions {

	/**
	 * Return the custom logger to use on the run being processed
	 */
	IStatsLog getLog();

	/**
	 * Return the custom server URL resolver to use on the run being processed
	 */
	IServerUrl getServerUrl();

	/**
	 * Return the custom Run Trace viewer to use on the run being processed
	 */
	IRtbViewer getRtbViewer();

}
