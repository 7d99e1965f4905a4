package com.ibm.rational.test.lt.execution.stats.descriptor.wildcard;

import com.ibm.rational.test.lt.execution.stats.descriptor.core.Descriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;

/**
 * A descriptor tree and the tree of the dictionaries of its wildcards: each wildcard descriptor has
 * a node named by its raw name under the node of the nearest wildcard above it (or the root).
 */
public class DescriptorsAndWildcards<D> {
	public final IDescriptor<D> root;
	public final IDescriptor<IWildcardDefinition> wildcardRoot;

	public DescriptorsAndWildcards(IDescriptor<D> root) {
		this.root = root;
		Descriptor<IWildcardDefinition> w = new Descriptor<IWildcardDefinition>(definition("")); //$NON-NLS-1$
		collect(root, w);
		this.wildcardRoot = w;
	}

	private static <D> void collect(IDescriptor<D> d, Descriptor<IWildcardDefinition> w) {
		for (IDescriptor<D> c : d.getChildren()) {
			Descriptor<IWildcardDefinition> cw = w;
			if (c.isWildcard()) {
				cw = (Descriptor<IWildcardDefinition>) w.getDirectChild(c.getRawName());
				if (cw == null)
					cw = new Descriptor<IWildcardDefinition>(w, c.getRawName(), false, definition(c.getRawName()));
			}
			collect(c, cw);
		}
	}

	private static IWildcardDefinition definition(String dictionary) {
		return () -> dictionary;
	}
}
