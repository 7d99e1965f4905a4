package com.ibm.rational.test.lt.result2stats.internal.descriptors;

import com.ibm.rational.test.lt.execution.stats.IStatsLog;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorVisitor;
import com.ibm.rational.test.lt.result2stats.internal.descriptors.definition.LegacyCounterDefinition;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IExtension;

/**
 * Structure to store info on extensions of a plugin
 */
public class PluginInfo {
	/* the legacy plugin for internal counters */
	private static final String LEGACY_PLUGIN = "com.ibm.rational.test.lt.execution.results";
	/**
	 * The feature assigned when LEGACY_PLUGIN has none in its tree.
	 */
	private static final String FEATURE_CORE = "com.ibm.rational.test.lt.feature.lt";
	// Attributes
	public final String pluginId;
	public final List<IExtension> countersExtensions = new ArrayList<>();
	public final List<IExtension> aggregatorsExtensions = new ArrayList<>();
	public final LegacyDescriptorsRegistry registry = new LegacyDescriptorsRegistry();
	/**
	 * Stays null until guessFeature runs within loadLegacyCounters.
	 */
	public String feature;
	
	public PluginInfo(String pluginId) {
		this.pluginId = pluginId;
	}
	
	/**
	 * Extracts the legacy descriptors from all EPs (counters and aggregators), and stores
	 * them in the registry.
	 * 
	 * @param translationProvider - the provider used to format the paths
	 * @param log  - log interface
	 */
	public void loadLegacyCounters(LegacyTranslationProvider translationProvider, final IStatsLog log) {
		LegacyCountersLoader countersLoader = new LegacyCountersLoader(registry, translationProvider, log);
		countersLoader.load(countersExtensions);
		// Canonicalization runs before the feature guess. The feature is taken from counters only,
		// before aggregators are added, and removeRemappedCounters runs after both loaders.
		registry.canonicalizeCounters();
		guessFeature();
		LegacyAggregatorsLoader aggrLoader = new LegacyAggregatorsLoader(registry, translationProvider, log);
		aggrLoader.load(aggregatorsExtensions, pluginId);
		registry.removeRemappedCounters();
	}
	
	/**
	 * Tries to find the first feature attached to one of the trees
	 */
	private void guessFeature() {
		// enter returns false at the first descriptor with a feature, and leave then keeps
		// returning false. The first feature met in visiting order wins.
		registry.getRoot().accept(new IDescriptorVisitor<LegacyCounterDefinition>() {
			@Override
			public boolean enter(IDescriptor<LegacyCounterDefinition> descriptor) {
				String feature = descriptor.getDefinition().getFeature();
				if(feature != null) {
					PluginInfo.this.feature = feature;
					return false;
				}
				return true;
			}
			@Override
			public boolean leave(IDescriptor<LegacyCounterDefinition> descriptor) {
				if(PluginInfo.this.feature == null) {
					return true;
				} else {
					return false;
				}
			}
		});
		// Without a feature in the tree, the plugin id itself is used, except for LEGACY_PLUGIN.
		if(feature == null) {
			if(LEGACY_PLUGIN.equals(pluginId)) {
				feature = FEATURE_CORE;
			} else {
				feature = pluginId; // no feature found in the tree
			}
		}
	}
}
