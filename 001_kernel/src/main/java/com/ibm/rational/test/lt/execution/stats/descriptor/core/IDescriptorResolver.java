package com.ibm.rational.test.lt.execution.stats.descriptor.core;

/**
 * Finds the descriptor of a path in a descriptor tree, wildcards matching any name.
 */
public interface IDescriptorResolver<D> {
	/** null when no descriptor stands for that path */
	IResolvedDescriptor<D> resolve(DescriptorPath path);
}
