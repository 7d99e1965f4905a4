package com.ibm.rational.test.common.models.behavior.rateGenerator;

/** Whom the rate of a rate generator is for: all the users together, or each user. */
public enum CBRateGenerationType {
	TOTAL, USER;

	/** @return the number of the kind, in the order of the kinds */
	public int getValue() {
		return ordinal();
	}
}
