package com.ibm.rational.test.lt.core.utils;

/**
 * Constants of the runs' statistical models.
 */
public interface IRPTStatModelConstants {
	/** The ids of the agents that monitor hosts' resources: no resource monitoring agent is in the program. */
	String[] RESOURCE_MONITORING_AGENT_ID_ARRAY = {};
}
