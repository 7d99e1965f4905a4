/*
 * Makes counter override definitions as anonymous objects that capture their arguments. They
 * cannot be changed after they are made, and the singleton keeps no state.
 */
package com.ibm.rational.test.lt.execution.stats.descriptor.override;

import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;

/**
 * Makes counter override definitions.
 */
public final class OverrideDescriptorFactory {
	public static final OverrideDescriptorFactory INSTANCE = new OverrideDescriptorFactory();

	private OverrideDescriptorFactory() {
	}

	public ICounterOverrideDefinition createCounterOverrideDefinition(AggregationType type) {
		// Unit, tooltip and header are left null; OverrideDescriptorBuilder then writes no
		// attribute for them.
		return createCounterOverrideDefinition(type, null, null, null);
	}

	public ICounterOverrideDefinition createCounterOverrideDefinition(final AggregationType type, final String unit, final String tooltip, final String header) {
		// No equals is defined, so two definitions with equal fields are different objects;
		// compare their getters instead.
		return new ICounterOverrideDefinition() {
			public AggregationType getType() { return type; }
			public String getUnit() { return unit; }
			public String getTooltip() { return tooltip; }
			public String getHeader() { return header; }
		};
	}
}
