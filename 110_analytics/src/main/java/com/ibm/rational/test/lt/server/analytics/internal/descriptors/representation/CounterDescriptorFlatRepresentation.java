/*
 * Presents only the direct children of a descriptor, as one flat list in which each child gets its
 * attributes but no nested children; the parent's own attributes are not written. The locale set
 * on this presenter is handed to the inner attribute presenter each time present runs.
 */
package com.ibm.rational.test.lt.server.analytics.internal.descriptors.representation;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.hcl.test.serialization.presentation.IPresentationNode;
import com.hcl.test.serialization.util.PresenterParam;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorSilo;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;

import java.util.List;
import java.util.Locale;

public class CounterDescriptorFlatRepresentation implements INodePresenter {

	@PresenterParam
	public Locale locale;

	private final AbstractCounterDescriptorRepresentation descrAttributesPresenter;

	public CounterDescriptorFlatRepresentation(IDescriptorSilo<IDynamicCounterDefinition> silo) {
		// presents the attributes of the child descriptors
		this.descrAttributesPresenter = new AbstractCounterDescriptorRepresentation(silo);
	}

	@Override
	public String getType(Object source) {
		return "Descriptor"; //$NON-NLS-1$
	}

	@Override
	public void present(Object source, IPresentationNode node) {

		// The locale is not known when the constructor runs, so it is pushed to the inner
		// presenter on every call.
		descrAttributesPresenter.locale = locale;

		@SuppressWarnings("unchecked")
		IDescriptor<IDynamicCounterDefinition> descr = (IDescriptor<IDynamicCounterDefinition>) source;

		List<IDescriptor<IDynamicCounterDefinition>> children = descr.getChildren();
		// A descriptor without children gets no children entry at all rather than an empty list.
		if (!children.isEmpty()) {
			node.using(descrAttributesPresenter).addChildList("children", children); //$NON-NLS-1$
		}
	}
}
