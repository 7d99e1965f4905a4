package com.ibm.rational.test.lt.execution.stats.core.descriptor;

import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.runtime.IRuntimeDefinition;

import java.util.Collection;

/**
 * The counter descriptors that a feature declares at a version (version.minorVersion), and the
 * silos it depends on.
 */
public interface IStaticDescriptorSilo {
	String getFeature();

	int getVersion();

	int getMinorVersion();

	Collection<IStaticDescriptorSilo> getDependencies();

	IDescriptor<IRuntimeDefinition> getRoot();
}
