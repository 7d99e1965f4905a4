package com.ibm.rational.test.lt.execution.stats.descriptor.dynamic;

import com.ibm.rational.test.lt.execution.stats.descriptor.core.IResolvedDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.CounterType;

/**
 * Helpers on session descriptors.
 */
public final class DynamicDescriptorUtil {
	private DynamicDescriptorUtil() {
	}

	/** Whether it is a counter whose values are numbers (not a folder, not a text counter). */
	public static boolean hasBasicValue(IResolvedDescriptor<IDynamicCounterDefinition> descriptor) {
		IDynamicCounterDefinition def = descriptor.getDefinition();
		return def != null && def.getType() != null && def.getType().getFundamentalType() != CounterType.TEXT;
	}
}
