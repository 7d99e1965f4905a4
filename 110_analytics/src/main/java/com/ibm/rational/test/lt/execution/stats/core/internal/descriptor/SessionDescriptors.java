/*
 * Builds, once in the constructor, a descriptor tree that mirrors a memory store's folders and
 * counters, and serves that same object as the session's silo and resolver. Folders become untyped
 * nodes. Each counter becomes a node typed by the counter, with its unit taken from the store's
 * override tree at the same path when that holds a counter override. resolve walks the built tree
 * by path segments. The nested Definition turns raw names into labels through a label provider and
 * falls back to the names themselves.
 */
package com.ibm.rational.test.lt.execution.stats.core.internal.descriptor;

import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSessionDescriptors;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.Descriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.DescriptorPath;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorLabelProvider;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorResolver;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorSilo;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IResolvedDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.LabelVariant;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.override.ICounterOverrideDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.override.IOverrideDefinition;
import com.ibm.rational.test.lt.execution.stats.store.MemoryRawStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounter;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounterFolder;

import java.util.Locale;

/**
 * The descriptors of a session: one a folder and a counter of its store, a counter's definition
 * giving its type and the unit that its writer declared (its override).
 */
public class SessionDescriptors implements IStatsSessionDescriptors, IDescriptorSilo<IDynamicCounterDefinition>, IDescriptorResolver<IDynamicCounterDefinition> {
	/**
	 * Kept by reference for getOverrides, but units are copied into the definitions during
	 * construction, so later override changes do not reach them.
	 */
	private final IDescriptor<IOverrideDefinition> overrides;
	private final Descriptor<IDynamicCounterDefinition> root = new Descriptor<IDynamicCounterDefinition>(new Definition(null, null));
	/**
	 * Never filled, so a session built this way exposes an empty wildcard tree.
	 */
	private final Descriptor<IDynamicCounterDefinition> wildcardRoot = new Descriptor<IDynamicCounterDefinition>(new Definition(null, null));

	public SessionDescriptors(MemoryRawStatsStore store) {
		this.overrides = store.getOverrides();
		// Has to run after overrides is assigned, because add looks up units in it; the field
		// initializers have already made root.
		add(root, store.getRoot(), DescriptorPath.ROOT);
	}

	private void add(Descriptor<IDynamicCounterDefinition> d, ICounterFolder folder, DescriptorPath path) {
		// Sub-folders are added before counters at each level, each depth-first. The Descriptor
		// constructor links every node under d, which is why the counter nodes below are not
		// stored.
		for (ICounterFolder f : folder.getChildren())
			add(new Descriptor<IDynamicCounterDefinition>(d, f.getName(), false, new Definition(null, null)), f, path.append(f.getName()));
		for (ICounter c : folder.getCounters()) {
			// For example, counter Time under folder Page gives the path Page then Time; its unit
			// comes from the override found along Page then Time, if that is a counter override.
			ICounterOverrideDefinition o = override(path.append(c.getName()));
			new Descriptor<IDynamicCounterDefinition>(d, c.getName(), false, new Definition(c.getType(), o == null ? null : o.getUnit()));
		}
	}

	private ICounterOverrideDefinition override(DescriptorPath path) {
		IDescriptor<IOverrideDefinition> d = overrides;
		for (String s : path.getSegments()) {
			// Stops at the first missing segment and gives null, so a counter with no override
			// node on its path gets no unit.
			d = d.resolveDirectChild(s);
			if (d == null)
				return null;
		}
		// The node reached may carry a folder override or no definition; only a counter override
		// supplies a unit.
		return d.getDefinition() instanceof ICounterOverrideDefinition ? (ICounterOverrideDefinition) d.getDefinition() : null;
	}

	public IDescriptorSilo<IDynamicCounterDefinition> getSilo() {
		// The same object serves as both silo and resolver, so the two views share one tree.
		return this;
	}

	public IDescriptor<IOverrideDefinition> getOverrides() {
		return overrides;
	}

	public IDescriptorResolver<IDynamicCounterDefinition> getResolver() {
		return this;
	}

	public IDescriptor<IDynamicCounterDefinition> getRoot() {
		return root;
	}

	public IDescriptor<IDynamicCounterDefinition> getWildcardRoot() {
		return wildcardRoot;
	}

	public IDescriptorLabelProvider getLabelProvider(Locale locale) {
		// No labels are known here: every lookup gives null, so Definition falls back to raw names
		// and raw units.
		return key -> null;
	}

	/**
	 * An empty path gives the root, and a missing segment gives null rather than an error. The
	 * result keeps the path object it was given.
	 */
	public IResolvedDescriptor<IDynamicCounterDefinition> resolve(final DescriptorPath path) {
		IDescriptor<IDynamicCounterDefinition> d = root;
		for (String s : path.getSegments()) {
			d = d.resolveDirectChild(s);
			if (d == null)
				return null;
		}
		final IDescriptor<IDynamicCounterDefinition> found = d;
		return new IResolvedDescriptor<IDynamicCounterDefinition>() {
			public IDescriptor<IDynamicCounterDefinition> getDescriptor() {
				return found;
			}

			public DescriptorPath getPath() {
				return path;
			}

			public IDynamicCounterDefinition getDefinition() {
				return found.getDefinition();
			}
		};
	}

	/** A folder (no type) or a counter; its labels are its names unless the label provider has one. */
	public static final class Definition implements IDynamicCounterDefinition {
		/**
		 * Null for folders and the counter's aggregation type for counters; getStandaloneLabel
		 * uses null to recognise a folder.
		 */
		private final AggregationType type;
		private final String unit;

		public Definition(AggregationType type, String unit) {
			this.type = type;
			this.unit = unit;
		}

		public AggregationType getType() {
			return type;
		}

		public String getUnit() {
			return unit;
		}

		public String getUnitLabel(IDescriptorLabelProvider labelProvider) {
			// A unit with no label keeps its raw value, and a null unit gives null.
			String l = unit == null ? null : labelProvider.getLabel(unit);
			return l != null ? l : unit;
		}

		public String getLabel(IDescriptor<IDynamicCounterDefinition> descriptor, IDescriptorLabelProvider labelProvider) {
			String l = labelProvider.getLabel(descriptor.getRawName());
			return l != null ? l : descriptor.getRawName();
		}

		public String getLabel(IDescriptor<IDynamicCounterDefinition> descriptor, LabelVariant variant, IDescriptorLabelProvider labelProvider) {
			// Only a wildcard node in the ALL variant gets the prefix: a wildcard Pages gives All
			// Pages, and every other case gives the plain label.
			String l = getLabel(descriptor, labelProvider);
			return variant == LabelVariant.ALL && descriptor.isWildcard() ? "All " + l : l; //$NON-NLS-1$
		}

		public String getStandaloneLabel(IDescriptor<IDynamicCounterDefinition> descriptor, IDescriptorLabelProvider labelProvider) {
			IDescriptor<IDynamicCounterDefinition> p = descriptor.getParent();
			// Folders, the root itself and counters placed directly under the root get no
			// standalone label. Counter Time under folder Page, which sits under the root, gives
			// Page Time.
			if (type == null || p == null || p.getParent() == null)
				return null;
			return p.getDefinition().getLabel(p, labelProvider) + " " + getLabel(descriptor, labelProvider); //$NON-NLS-1$
		}

		public String getDescription(IDescriptor<IDynamicCounterDefinition> descriptor, IDescriptorLabelProvider labelProvider) {
			// Looks up the key made from the node's path followed by .description; the label
			// providers in this file return null, so with them there is no description.
			return labelProvider.getLabel(descriptor.getPath() + ".description"); //$NON-NLS-1$
		}
	}
}
