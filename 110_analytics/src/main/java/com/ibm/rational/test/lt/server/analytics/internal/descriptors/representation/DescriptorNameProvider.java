/*
 * Maps any descriptor to its name, for presentations that write a descriptor as a plain string.
 */
package com.ibm.rational.test.lt.server.analytics.internal.descriptors.representation;

import com.hcl.test.serialization.presentation.IStringProvider;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;

public class DescriptorNameProvider implements IStringProvider<IDescriptor<?>> {

	@Override
	public String getString(IDescriptor<?> source) {
		return source.getName();
	}
}
