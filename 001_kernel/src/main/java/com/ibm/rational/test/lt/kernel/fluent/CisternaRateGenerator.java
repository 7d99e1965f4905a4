package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogActivity;

/**
 * Rate generator.
 */
@LogActivity("RateGenerator")
public interface CisternaRateGenerator
	extends CisternaAction
{

	/** An iteration's workload started. */
	void workLoadStart();

	/** An iteration's workload started later than the rate asked for. */
	void workLoadLate();

	/** An iteration's workload completed. */
	void workLoadComplete();

	/** The rate generator ran to its end. */
	void completed();
}
