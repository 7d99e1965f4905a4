package com.ibm.rational.test.lt.execution.stats.descriptor.override;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.hcl.test.serialization.presentation.IPresentationNode;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;

import java.util.List;

/**
 * The overrides of a session (the counters that its writers declared at run time) as they are
 * written: a tree of names, a counter's with its type, unit, tooltip and header.
 */
public final class OverrideDescriptorBuilder {
	private OverrideDescriptorBuilder() {
	}

	public static INodePresenter getSerializePresenter() {
		return new INodePresenter() {
			public String getType(Object object) {
				return "Override"; //$NON-NLS-1$
			}

			@SuppressWarnings("unchecked")
			public void present(Object object, IPresentationNode node) {
				IDescriptor<IOverrideDefinition> d = (IDescriptor<IOverrideDefinition>) object;
				node.addAttribute("name", d.getRawName()); //$NON-NLS-1$
				if (d.getDefinition() instanceof ICounterOverrideDefinition) {
					ICounterOverrideDefinition c = (ICounterOverrideDefinition) d.getDefinition();
					node.addAttribute("counterType", String.valueOf(c.getType())); //$NON-NLS-1$
					if (c.getUnit() != null)
						node.addAttribute("unit", c.getUnit()); //$NON-NLS-1$
					if (c.getTooltip() != null)
						node.addAttribute("tooltip", c.getTooltip()); //$NON-NLS-1$
					if (c.getHeader() != null)
						node.addAttribute("header", c.getHeader()); //$NON-NLS-1$
				}
				List<IDescriptor<IOverrideDefinition>> children = d.getChildren();
				if (!children.isEmpty())
					node.addChildList("children", children); //$NON-NLS-1$
			}
		};
	}
}
