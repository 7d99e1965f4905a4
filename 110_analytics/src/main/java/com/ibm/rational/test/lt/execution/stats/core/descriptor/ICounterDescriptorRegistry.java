package com.ibm.rational.test.lt.execution.stats.core.descriptor;

import com.ibm.rational.test.lt.execution.stats.core.util.IFeatureSet;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorSilo;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;

import java.util.Collection;
import java.util.Set;

/**
 * The static counter descriptors of the features, by feature and version.
 */
public interface ICounterDescriptorRegistry {
	Set<String> getSupportedFeatures();

	Collection<IStaticDescriptorSilo> getDescriptorSilos(String feature);

	/** null when that feature has no silo of that version */
	IStaticDescriptorSilo getDescriptorsSilo(String feature, int version);

	/** The descriptors of those features (their latest versions, or those given) merged in one tree. */
	IDescriptorSilo<IDynamicCounterDefinition> getResolvedDescriptorsFor(IFeatureSet features, boolean expanded);

	void register(IStaticDescriptorSilo silo);
}
