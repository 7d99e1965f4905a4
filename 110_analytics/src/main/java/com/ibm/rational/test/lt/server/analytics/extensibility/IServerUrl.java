package com.ibm.rational.test.lt.server.analytics.extensibility;

/**
 * Interface used to customize the server URL used by the Analytics Server for an execution.
 */
public interface IServerUrl {

	/**
	 * Return a custom Analytics Server URL for the current execution
	 * @param fromAgent indicates if the request is made by an agent
	 * @return an Analytics Server URL
	 */
	public String getAnalyticsUrl(boolean fromAgent);

}
