package com.ibm.rational.test.lt.execution.stats.core.discovery;

import java.util.List;

/**
 * A test of the results workspace, with the sessions of its runs.
 */
public interface IResultTest {
	String getName();

	String getLabel();

	List<IResult> getResults();
}
