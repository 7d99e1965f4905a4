package com.ibm.rational.test.lt.execution.stats.descriptor.core;

/**
 * A descriptor found for a path: the descriptor, and the path (whose names stand in for its
 * wildcards).
 */
public interface IResolvedDescriptor<D> {
	IDescriptor<D> getDescriptor();

	DescriptorPath getPath();

	D getDefinition();
}
