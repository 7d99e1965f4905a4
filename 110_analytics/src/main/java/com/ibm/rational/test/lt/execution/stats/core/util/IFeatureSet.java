package com.ibm.rational.test.lt.execution.stats.core.util;

import java.util.Collection;
import java.util.Set;

/**
 * The features of a session, or of a query of descriptors.
 */
public interface IFeatureSet {
	Set<String> getFeatures();

	default boolean has(String feature) {
		return getFeatures().contains(feature);
	}

	/** The features with their versions (0: any). */
	Collection<IFeature> getFeatureInfos();
}
