/*
 * Describes a synthetic counter whose value is derived from other counter descriptors, its
 * arguments. attach registers the given descriptor as a consumer on the definition of each
 * argument, and detach removes it again, so every argument definition can list the synthetic
 * descriptors that read it.
 */
package com.ibm.rational.test.lt.result2stats.internal.descriptors.definition;

import com.ibm.rational.test.lt.execution.stats.descriptor.core.DescriptorPath;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.internal.descriptor.tree.IAttachable;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractLegacySyntheticDefinition extends LegacyCounterDefinition implements IAttachable<AbstractLegacySyntheticDefinition> {

	/**
	 * Set through setArguments before attach, detach or getArgumentsPaths is called, since all
	 * three iterate it.
	 */
	private List<IDescriptor<LegacyCounterDefinition>> arguments;
	
	@Override
	public void attach(IDescriptor<AbstractLegacySyntheticDefinition> descriptor) {
		for(IDescriptor<LegacyCounterDefinition> arg : arguments)
			arg.getDefinition().addConsumer(descriptor);
	}

	@Override
	public void detach(IDescriptor<AbstractLegacySyntheticDefinition> descriptor) {
		for(IDescriptor<LegacyCounterDefinition> arg : arguments)
			arg.getDefinition().removeConsumer(descriptor);
	}

	public List<IDescriptor<LegacyCounterDefinition>> getArguments() {
		return arguments;
	}

	public void setArguments(List<IDescriptor<LegacyCounterDefinition>> arguments) {
		this.arguments = arguments;
	}
	
	/**
	 * Returns a new list of paths, in argument order.
	 */
	public List<DescriptorPath> getArgumentsPaths() {
		ArrayList<DescriptorPath> ret = new ArrayList<DescriptorPath>();
		for(IDescriptor<LegacyCounterDefinition> arg : arguments)
			ret.add(arg.getPath());
		return ret;
	}

	
}
