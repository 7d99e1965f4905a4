package com.ibm.rational.test.lt.cloudmgr.common.json;

/**
 * The cloud manager's answer whether it works with this version of the agent.
 */
public interface ICompatibilityResponse {
	boolean isCompatible();

	/** why not, when not compatible */
	String getErrorMessage();
}
