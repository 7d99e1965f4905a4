/*
 * Writes a wildcard descriptor and its subtree into a presentation node. present casts the object,
 * writes its id and any label variants through presentAttributes, and then hands a non-empty child
 * list to the node. Labels come from the silo's label provider for the locale field, so that field
 * must be set before present runs.
 */
package com.ibm.rational.test.lt.server.analytics.internal.descriptors.representation;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.hcl.test.serialization.presentation.IPresentationNode;
import com.hcl.test.serialization.presentation.PresentationException;
import com.ibm.rational.test.lt.execution.stats.core.util.query.PresenterParam;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorLabelProvider;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorSilo;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.LabelVariant;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.wildcard.IWildcardDefinition;

import java.util.Locale;

public class WildcardDescriptorTreeRepresentation implements INodePresenter {
	/**
	 * Read only when labels are built, since it is passed to the silo on each call to
	 * getLabelProvider.
	 */
	@PresenterParam
	public Locale locale;
	
	protected final IDescriptorSilo<IDynamicCounterDefinition> silo;

	public WildcardDescriptorTreeRepresentation(IDescriptorSilo<IDynamicCounterDefinition> silo) {
		this.silo = silo;
	}
	
	protected IDescriptorLabelProvider getLabelProvider() {
		return silo.getLabelProvider(locale);
	}
	
	@Override
	public String getType(Object object) {
		return DescriptorRepresentationConstants.TYPE_WILDCARD;
	}

	@Override
	public void present(Object object, IPresentationNode node) throws PresentationException {
		// The caller must pass an IDescriptor whose definition is an IWildcardDefinition. Only the
		// IDescriptor part of this cast is checked at run time, so a wrong definition type fails
		// later, at getDefinition.
		@SuppressWarnings("unchecked")
		IDescriptor<IWildcardDefinition> descriptor = (IDescriptor<IWildcardDefinition>) object;
		
		presentAttributes(node, descriptor);

		// An empty child list is left out, so leaf descriptors carry no children entry.
		if(!descriptor.getChildren().isEmpty()) {
			node.addChildList(DescriptorRepresentationConstants.ATTR_CHILDREN, descriptor.getChildren());
		}	
	}
	
	private void presentAttributes(IPresentationNode node, IDescriptor<IWildcardDefinition> descriptor) {
		String name = descriptor.getName();
		node.addAttribute(DescriptorRepresentationConstants.ATTR_ID, name);

		// variants label
		IWildcardDefinition def = descriptor.getDefinition();
		IDescriptorLabelProvider labelProvider = getLabelProvider();
		
		// Each of the four variants is looked up by the descriptor name, and a null label leaves
		// that attribute out, so only id is sure to be written.
		String label = def.getLabel(name, LabelVariant.SINGULAR, labelProvider);
		if(label != null)
			node.addAttribute(DescriptorRepresentationConstants.ATTR_LABEL, label);
		
		label = def.getLabel(name, LabelVariant.PLURAL, labelProvider);
		if(label != null)
			node.addAttribute(DescriptorRepresentationConstants.ATTR_PLURAL_LABEL, label);
		
		label = def.getLabel(name, LabelVariant.ALL, labelProvider);
		if(label != null)
			node.addAttribute(DescriptorRepresentationConstants.ATTR_ALL_LABEL, label);
		
		label = def.getLabel(name, LabelVariant.PER, labelProvider);
		if(label != null)
			node.addAttribute(DescriptorRepresentationConstants.ATTR_PER_LABEL, label);
	}
}
