/*
 * Keeps static descriptor silos in a concurrent map from feature id to a TreeMap ordered by
 * version; register is what fills it. The lookups read or copy that map. getResolvedDescriptorsFor
 * picks one silo for each requested feature and merges their trees, by child name, into a fresh
 * tree of dynamic definitions. A new tree is built on every call, so a later registration does not
 * change a tree already handed out.
 */
package com.ibm.rational.test.lt.execution.stats.core.internal.descriptor;

import com.ibm.rational.test.lt.execution.stats.core.descriptor.ICounterDescriptorRegistry;
import com.ibm.rational.test.lt.execution.stats.core.descriptor.IStaticDescriptorSilo;
import com.ibm.rational.test.lt.execution.stats.core.util.IFeature;
import com.ibm.rational.test.lt.execution.stats.core.util.IFeatureSet;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.Descriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorLabelProvider;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorSilo;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.runtime.IRuntimeDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The static descriptor silos registered, by feature and version; a query merges the silos of its
 * features (the latest version of each, unless one is given) into one tree of definitions.
 */
public class CounterDescriptorRegistry implements ICounterDescriptorRegistry {
	/**
	 * The TreeMap keeps versions in ascending order, so lastEntry is the highest. Registering the
	 * same feature and version again replaces the earlier silo.
	 */
	private final Map<String, TreeMap<Integer, IStaticDescriptorSilo>> silos = new ConcurrentHashMap<String, TreeMap<Integer, IStaticDescriptorSilo>>();

	public void register(IStaticDescriptorSilo silo) {
		// computeIfAbsent creates the feature's version map on its first registration. For
		// example, registering versions 2 then 1 of one feature leaves {1, 2}, with 2 as the
		// latest.
		silos.computeIfAbsent(silo.getFeature(), k -> new TreeMap<Integer, IStaticDescriptorSilo>()).put(silo.getVersion(), silo);
	}

	public Set<String> getSupportedFeatures() {
		// Copied, so callers can change the set without touching the registry; the order is the
		// concurrent map's key order, which is unspecified.
		return new LinkedHashSet<String>(silos.keySet());
	}

	public Collection<IStaticDescriptorSilo> getDescriptorSilos(String feature) {
		TreeMap<Integer, IStaticDescriptorSilo> m = silos.get(feature);
		// Values come in ascending version order. An unknown feature gives an empty, unmodifiable
		// list rather than null.
		return m == null ? Collections.<IStaticDescriptorSilo> emptyList() : new ArrayList<IStaticDescriptorSilo>(m.values());
	}

	public IStaticDescriptorSilo getDescriptorsSilo(String feature, int version) {
		TreeMap<Integer, IStaticDescriptorSilo> m = silos.get(feature);
		// An unknown feature and an unregistered version both give null.
		return m == null ? null : m.get(version);
	}

	public IDescriptorSilo<IDynamicCounterDefinition> getResolvedDescriptorsFor(IFeatureSet features, boolean expanded) {
		// Both roots carry a definition with no type and no unit, as folders do; merge adds nodes
		// only under root, so the wildcard root stays empty.
		final Descriptor<IDynamicCounterDefinition> root = new Descriptor<IDynamicCounterDefinition>(new SessionDescriptors.Definition(null, null));
		final Descriptor<IDynamicCounterDefinition> wildcards = new Descriptor<IDynamicCounterDefinition>(new SessionDescriptors.Definition(null, null));
		for (IFeature f : features.getFeatureInfos()) {
			TreeMap<Integer, IStaticDescriptorSilo> m = silos.get(f.getId());
			// Features with no silo are skipped silently, so the result can be an empty tree.
			if (m == null || m.isEmpty())
				continue;
			// A positive version asks for that exact silo, which may be absent; 0 or a negative
			// version takes the highest one registered. With versions {1, 3}, a request for
			// version 2 gives null and contributes nothing, while version 0 gives 3.
			IStaticDescriptorSilo silo = f.getVersion() > 0 ? m.get(f.getVersion()) : m.lastEntry().getValue();
			if (silo != null)
				merge(silo.getRoot(), root);
		}
		// The returned silo exposes the two roots built above. Its label provider answers null for
		// every key, so Definition falls back to raw names.
		return new IDescriptorSilo<IDynamicCounterDefinition>() {
			public IDescriptor<IDynamicCounterDefinition> getRoot() {
				return root;
			}

			public IDescriptor<IDynamicCounterDefinition> getWildcardRoot() {
				return wildcards;
			}

			public IDescriptorLabelProvider getLabelProvider(Locale locale) {
				return key -> null;
			}
		};
	}

	private static void merge(IDescriptor<IRuntimeDefinition> from, Descriptor<IDynamicCounterDefinition> to) {
		List<IDescriptor<IRuntimeDefinition>> children = from.getChildren();
		for (IDescriptor<IRuntimeDefinition> c : children) {
			// Children with the same raw name from different silos are folded into one node; the
			// first silo merged fixes that node's wildcard flag and type.
			IDescriptor<IDynamicCounterDefinition> d = to.getDirectChild(c.getRawName());
			// Calling the Descriptor constructor is what attaches the new node under to, as in
			// SessionDescriptors.add. Its unit is null, because no unit is taken from the static
			// silo.
			if (d == null)
				d = new Descriptor<IDynamicCounterDefinition>(to, c.getRawName(), c.isWildcard(),
						new SessionDescriptors.Definition(c.getDefinition() == null ? null : c.getDefinition().getType(), null));
			// The recursion is depth-first and follows the depth of the silo's tree. The cast
			// holds for nodes that this method created, since it only creates Descriptor nodes.
			merge(c, (Descriptor<IDynamicCounterDefinition>) d);
		}
	}
}
