package com.ibm.rational.test.lt.execution.stats.core.session;

import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorResolver;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorSilo;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.override.IOverrideDefinition;

/**
 * The counter descriptors of a session: those of its counters, and the definitions that its
 * writers declared at run time (the overrides).
 */
public interface IStatsSessionDescriptors {
	IDescriptorSilo<IDynamicCounterDefinition> getSilo();

	IDescriptor<IOverrideDefinition> getOverrides();

	IDescriptorResolver<IDynamicCounterDefinition> getResolver();
}
