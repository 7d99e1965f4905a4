/*
 * Supplies rate generators; each call makes a new, separate instance.
 */
package com.ibm.rational.test.common.models.behavior.rateGenerator;

import com.ibm.rational.test.common.models.behavior.rateGenerator.impl.CBRateGeneratorImpl;

/** Makes rate generators. */
public interface RateGeneratorFactory {
	/**
	 * A constructor reference, so every createCBRateGenerator call returns a fresh
	 * CBRateGeneratorImpl.
	 */
	RateGeneratorFactory eINSTANCE = CBRateGeneratorImpl::new;

	CBRateGenerator createCBRateGenerator();
}
