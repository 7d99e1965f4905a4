/*
 * Synthetic counter definition that applies one legacy aggregation function to its inherited
 * arguments; toString shows the function and the argument list.
 */
package com.ibm.rational.test.lt.result2stats.internal.descriptors.definition;

import com.ibm.rational.test.lt.result2stats.internal.descriptors.oldmodel.LegacyAggregationFunction;

public class LegacyOldSyntheticDefinition extends AbstractLegacySyntheticDefinition {
	
	/**
	 * Null until setFunction is called.
	 */
	private LegacyAggregationFunction function;

	public LegacyAggregationFunction getFunction() {
		return function;
	}
	
	public void setFunction(LegacyAggregationFunction function) {
		this.function = function;
	}

	@Override
	public String toString() {
		return "LegacyOldSyntheticDefinition [" +
				"function=" + function +
				", arguments=" + this.getArguments() + "]";
	}
}
