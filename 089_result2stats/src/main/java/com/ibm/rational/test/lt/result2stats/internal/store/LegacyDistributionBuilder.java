package com.ibm.rational.test.lt.result2stats.internal.store;

import com.ibm.rational.test.lt.execution.stats.util.distribution.DistributionBuilder;

/**
 * A dedicated distribution builder to create distribution compatible with legacy distribution
 * for the migration and not maintained in the main DistributionBuilder facility.
 */
public class LegacyDistributionBuilder extends DistributionBuilder {

	/**
	 * Set when order 0 arrives, so order 1 does not open decade 0 a second time.
	 */
	private boolean order0Created;

	@Override
	public void addDecade(int order) {
		// The legacy distributions are organized differently:
		// the decade 0 is split in 2 parts: [0, 1[ and [1, 10[
		// decade 1 data comes with order = 1 instead of 0
		// decade 2 data comes with order = 2 instead of 1
		// and so on
		if (order == 0) {
			super.addDecade(order);
			order0Created = true;
		} else if (order == 1) {
			if (!order0Created) {
				super.addDecade(0);
			}
			// Order 1 does not start a new decade. It continues decade 0 from centile 10, so [1,
			// 10[ fills the upper part of decade 0.
			currentCentile = 10;
		} else {
			super.addDecade(order - 1);
		}
	}

}
