package com.ibm.rational.test.common.models.behavior.rateGenerator;

/** How a rate generator spreads its iterations in time. */
public enum CBRateDistributionType {
	CONSTANT, UNIFORM, NEGATIVE_EXPONENTIAL;

	/** @return the number of the kind, in the order of the kinds */
	public int getValue() {
		return ordinal();
	}
}
