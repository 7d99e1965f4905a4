/*
 * Writes one counter descriptor's attributes into a presentation node: its name as id, its labels
 * and description for the locale, its aggregation or component type, its unit and a synthetic
 * flag. The silo given at construction supplies the label provider for the public locale field,
 * which must be set before present runs. The tree presenter subclasses this to add children after
 * these attributes, and the flat presenter uses it to write each child's attributes.
 */
package com.ibm.rational.test.lt.server.analytics.internal.descriptors.representation;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.hcl.test.serialization.presentation.IPresentationNode;
import com.hcl.test.serialization.presentation.PresentationException;
import com.hcl.test.serialization.util.PresenterParam;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorLabelProvider;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorSilo;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.ISyntheticDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.LabelVariant;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.ICounterComponentDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;

import java.util.Locale;

public class AbstractCounterDescriptorRepresentation implements INodePresenter {

	@PresenterParam
	public Locale locale;

	/**
	 * Source of label providers; it is fixed at construction and shared with subclasses.
	 */
	protected final IDescriptorSilo<IDynamicCounterDefinition> silo;

	public AbstractCounterDescriptorRepresentation(IDescriptorSilo<IDynamicCounterDefinition> silo) {
		this.silo = silo;
	}

	@Override
	public String getType(Object source) {
		return "Descriptor"; //$NON-NLS-1$
	}

	/**
	 * Looked up on every call, so a locale changed between calls takes effect on the next present.
	 */
	protected IDescriptorLabelProvider getLabelProvider() {
		return silo.getLabelProvider(locale);
	}

	@Override
	public void present(Object source, IPresentationNode node) throws PresentationException {

		// The cast assumes the caller passes only counter descriptors; any other object fails here
		// with a ClassCastException.
		@SuppressWarnings("unchecked")
		IDescriptor<IDynamicCounterDefinition> descr = (IDescriptor<IDynamicCounterDefinition>) source;
		IDescriptorLabelProvider labelProvider = getLabelProvider();

		node.addAttribute("id", descr.getName()); //$NON-NLS-1$

		IDynamicCounterDefinition def = descr.getDefinition();
		node.addAttribute("label", def.getLabel(descr, labelProvider)); //$NON-NLS-1$

		// This and the optional attributes below are added only when non-null, so a reader of the
		// node must treat a missing key as no value.
		String standaloneLabel = def.getStandaloneLabel(descr, labelProvider);
		if (standaloneLabel != null)
			node.addAttribute("standaloneLabel", standaloneLabel); //$NON-NLS-1$
		/*
		 * If descriptor is a wildcard, also present its "All" label
		 */
		if (descr.isWildcard()) {
			node.addAttribute("allLabel", def.getLabel(descr, LabelVariant.ALL, labelProvider)); //$NON-NLS-1$
		}

		String descr2 = def.getDescription(descr, labelProvider);
		if (descr2 != null) {
			node.addAttribute("description", descr2); //$NON-NLS-1$
		}

		// A non-null aggregation type takes precedence: its component type is used, and the
		// component-definition branch is consulted only when the type is null.
		AggregationType type = def.getType();
		if (type != null) {
			node.addAttribute("counterType", type.toString()); //$NON-NLS-1$
			if (type.getComponentType() != null) {
				node.addAttribute("componentType", type.getComponentType().toString()); //$NON-NLS-1$
			}
		} else if (def instanceof ICounterComponentDefinition) {
			ICounterComponentDefinition ccd = (ICounterComponentDefinition) def;
			if (ccd.getComponentType() != null) {
				node.addAttribute("componentType", ccd.getComponentType().toString()); //$NON-NLS-1$
			}
		}

		// The raw unit and its label for the locale are written together, or neither is written.
		if (def.getUnit() != null) {
			node.addAttribute("unit", def.getUnit()); //$NON-NLS-1$
			node.addAttribute("nlunit", def.getUnitLabel(labelProvider)); //$NON-NLS-1$
		}
		if (def instanceof ISyntheticDefinition) {
			node.addAttribute("isSynthetic", true); //$NON-NLS-1$
		}
	}
}
