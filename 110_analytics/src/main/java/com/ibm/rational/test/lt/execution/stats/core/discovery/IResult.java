package com.ibm.rational.test.lt.execution.stats.core.discovery;

/**
 * A session found in the results workspace.
 */
public interface IResult {
	/** Its path in the workspace. */
	String getId();

	/** Its name in its folder. */
	String getShortId();

	String getTestName();

	String getLabel();

	/** ms, 0 when unknown */
	long getStartTime();
}
