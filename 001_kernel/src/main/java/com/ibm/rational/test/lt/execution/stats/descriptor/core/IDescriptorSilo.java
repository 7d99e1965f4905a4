package com.ibm.rational.test.lt.execution.stats.descriptor.core;

import java.util.Locale;

/**
 * A tree of descriptors, with its wildcard tree (the dictionaries) and the labels of its names.
 */
public interface IDescriptorSilo<D> {
	IDescriptor<D> getRoot();

	IDescriptor<D> getWildcardRoot();

	IDescriptorLabelProvider getLabelProvider(Locale locale);
}
