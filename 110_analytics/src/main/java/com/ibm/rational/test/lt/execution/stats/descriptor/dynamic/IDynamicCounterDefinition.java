package com.ibm.rational.test.lt.execution.stats.descriptor.dynamic;

import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorLabelProvider;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.LabelVariant;

/**
 * The definition of a folder or a counter of a session: a counter has a type.
 */
public interface IDynamicCounterDefinition {
	/** null for a folder */
	AggregationType getType();

	String getUnit();

	String getUnitLabel(IDescriptorLabelProvider labelProvider);

	String getLabel(IDescriptor<IDynamicCounterDefinition> descriptor, IDescriptorLabelProvider labelProvider);

	String getLabel(IDescriptor<IDynamicCounterDefinition> descriptor, LabelVariant variant, IDescriptorLabelProvider labelProvider);

	/** The label that names it out of its folder, or null when its label does. */
	String getStandaloneLabel(IDescriptor<IDynamicCounterDefinition> descriptor, IDescriptorLabelProvider labelProvider);

	String getDescription(IDescriptor<IDynamicCounterDefinition> descriptor, IDescriptorLabelProvider labelProvider);
}
