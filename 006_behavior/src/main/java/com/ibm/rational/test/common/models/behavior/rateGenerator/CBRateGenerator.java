package com.ibm.rational.test.common.models.behavior.rateGenerator;

import com.ibm.rational.test.common.models.behavior.CBLoop;

/**
 * A loop of a compound test that starts its iterations at a rate (its pacing rate a period), for
 * all users (TOTAL) or each (USER), at constant, uniformly varied or exponentially distributed times.
 */
public interface CBRateGenerator extends CBLoop {
	CBRateGenerationType getRateGenerationType();

	void setRateGenerationType(CBRateGenerationType value);

	CBRateDistributionType getRateDistributionType();

	void setRateDistributionType(CBRateDistributionType value);

	/** @return how far (in the period's units) a uniform distribution varies the times */
	long getUniform_variance();

	void setUniform_variance(long value);
}
