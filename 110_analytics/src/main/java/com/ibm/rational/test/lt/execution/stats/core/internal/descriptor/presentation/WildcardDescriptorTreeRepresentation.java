/*
 * Presents each descriptor of a silo of dynamic counter definitions as a "Wildcard" node with its
 * raw name as id, a label when it has a definition, and its children as a nested list. The label
 * comes from the definition through the silo's label provider for the injected locale.
 */
package com.ibm.rational.test.lt.execution.stats.core.internal.descriptor.presentation;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.hcl.test.serialization.presentation.IPresentationNode;
import com.hcl.test.serialization.util.PresenterParam;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorSilo;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;

import java.util.List;

/**
 * The wildcard tree of a silo: each wildcard by its raw name (its dictionary) and label, with its
 * children.
 */
public class WildcardDescriptorTreeRepresentation implements INodePresenter {
	/**
	 * Filled in by the presentation framework as a presenter parameter; it must be set before
	 * present asks the silo for a label provider.
	 */
	@PresenterParam
	public java.util.Locale locale;

	private final IDescriptorSilo<IDynamicCounterDefinition> silo;

	public WildcardDescriptorTreeRepresentation(IDescriptorSilo<IDynamicCounterDefinition> silo) {
		this.silo = silo;
	}

	public String getType(Object object) {
		return "Wildcard"; //$NON-NLS-1$
	}

	@SuppressWarnings("unchecked")
	public void present(Object object, IPresentationNode node) {
		IDescriptor<IDynamicCounterDefinition> d = (IDescriptor<IDynamicCounterDefinition>) object;
		node.addAttribute("id", d.getRawName()); //$NON-NLS-1$
		if (d.getDefinition() != null)
			node.addAttribute("label", d.getDefinition().getLabel(d, silo.getLabelProvider(locale))); //$NON-NLS-1$
		List<IDescriptor<IDynamicCounterDefinition>> children = d.getChildren();
		// A leaf gets no children attribute at all rather than an empty list.
		if (!children.isEmpty())
			node.addChildList("children", children); //$NON-NLS-1$
	}
}
