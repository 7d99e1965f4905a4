package com.ibm.rational.test.rit.unifiedreport;

import java.util.Map;

/**
 * This interface is used to publish test and iteration to Unified Report
 */
public interface UnifiedReportPublisher {

	/**
	 * Mixed case: pass and fail are lower case, while ERROR and ERROR LOG are upper case and the
	 * last contains a space.
	 */
	public static final String PASS = "pass";
	public static final String FAIL = "fail";
	public static final String ERROR = "ERROR";
	public static final String ERROR_LOG = "ERROR LOG";
	
	/**
	 * Send request to create test entry and iteration entry when a test starts.
	 */
    public void publishTestAndIteration();

	/**
	 * Send request to publish some execution data (such as PASS FAIL Error) to Unified Report
	 * @param eventType the type of the event
	 * @param eventAttributes
	 * @param eventName
	 * @param eventMessage
	 */
	public void publishEventToIteration(String eventType, Map<String, String> eventAttributes, String eventName, String eventMessage);
	
	/**
	 * Return executionId of current test.
	 * @return executionId
	 */
	public String getExecutionId();
	
	/**
	 * Return iteration id of current test iteration.
	 * @return current iteration Id
	 */
	public String getIterationId();
	
	/**
	 * Return the base URL of the Unified Report server.
	 * @return URServerUrlBase
	 */
	public String getURServerUrlBase();

}
