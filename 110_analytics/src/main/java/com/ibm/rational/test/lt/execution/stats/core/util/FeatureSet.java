/*
 * Keeps feature ids with their versions in insertion order; the constructor taking only ids gives
 * every feature version 0, meaning any version.
 */
package com.ibm.rational.test.lt.execution.stats.core.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A set of features: their ids, each with a version (0: any version).
 */
public class FeatureSet implements IFeatureSet {
	/**
	 * Duplicate ids collapse to one entry, which keeps its first position and the last version
	 * put.
	 */
	private final Map<String, Integer> features = new LinkedHashMap<String, Integer>();

	public FeatureSet(Collection<String> ids) {
		for (String id : ids)
			features.put(id, 0);
	}

	public FeatureSet(Map<String, Integer> versions) {
		features.putAll(versions);
	}

	public Set<String> getFeatures() {
		// Read-only view that follows the map rather than a copy.
		return Collections.unmodifiableSet(features.keySet());
	}

	public Collection<IFeature> getFeatureInfos() {
		List<IFeature> l = new ArrayList<IFeature>();
		for (final Map.Entry<String, Integer> e : features.entrySet()) {
			// Each IFeature reads its map entry when called, not a snapshot taken here.
			l.add(new IFeature() {
				public String getId() {
					return e.getKey();
				}

				public int getVersion() {
					return e.getValue();
				}
			});
		}
		return l;
	}
}
