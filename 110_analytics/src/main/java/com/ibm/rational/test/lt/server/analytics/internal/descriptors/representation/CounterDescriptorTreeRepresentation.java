/*
 * Presents a counter descriptor with its attributes, taken from the parent class, followed by its
 * child descriptors as a child list. When the filter flag is set, children whose definition is an
 * expanded dynamic definition are dropped from that list. The flag is fixed per instance at
 * construction.
 */
package com.ibm.rational.test.lt.server.analytics.internal.descriptors.representation;

import com.hcl.test.serialization.presentation.IPresentationNode;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorSilo;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicExpandedDefinition;

import java.util.ArrayList;
import java.util.List;

public class CounterDescriptorTreeRepresentation extends AbstractCounterDescriptorRepresentation {

	private final boolean filterExpandedNodes;

	public CounterDescriptorTreeRepresentation(IDescriptorSilo<IDynamicCounterDefinition> silo, boolean filterExpandedNodes) {
		super(silo);
		this.filterExpandedNodes = filterExpandedNodes;
	}

	/**
	 * With filtering off, this returns the descriptor's own children list; with it on, a new list.
	 * For example, three children of which one has an expanded definition give a two-element list
	 * in the original order.
	 */
	private List<IDescriptor<IDynamicCounterDefinition>> filterChildren(IDescriptor<IDynamicCounterDefinition> source) {

		List<IDescriptor<IDynamicCounterDefinition>> children = source.getChildren();
		if (filterExpandedNodes) {
			ArrayList<IDescriptor<IDynamicCounterDefinition>> ret = new ArrayList<IDescriptor<IDynamicCounterDefinition>>();
			for (IDescriptor<IDynamicCounterDefinition> d : children) {
				if (!(d.getDefinition() instanceof IDynamicExpandedDefinition)) {
					ret.add(d);
				}
			}
			return ret;
		} else {
			return children;
		}
	}

	@Override
	public void present(Object source, IPresentationNode node) {

		@SuppressWarnings("unchecked")
		IDescriptor<IDynamicCounterDefinition> descr = (IDescriptor<IDynamicCounterDefinition>) source;

		// Present attributes
		super.present(descr, node);

		// After present, create and add to the plain node representation the child list
		List<IDescriptor<IDynamicCounterDefinition>> children = filterChildren(descr);
		// A node whose children were all filtered out, such as one with only expanded children,
		// gets no children entry.
		if (!children.isEmpty()) {
			node.addChildList("children", children); //$NON-NLS-1$
		}
	}
}
