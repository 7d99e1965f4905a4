package com.ibm.rational.test.lt.execution.stats.descriptor.core;

import java.util.List;

/**
 * A node of a descriptor tree: it names a counter or a folder of counters and holds its definition.
 * A wildcard descriptor stands for any name at its place; the counters below it are kept per name
 * (per term of the dictionary named by its raw name).
 */
public interface IDescriptor<D> {
	/** The name, or "*" for a wildcard. */
	String getName();

	/** The name as declared; for a wildcard, the name of its dictionary. */
	String getRawName();

	boolean isWildcard();

	D getDefinition();

	IDescriptor<D> getParent();

	List<IDescriptor<D>> getChildren();

	boolean hasChildren();

	/** The child of that exact name (a wildcard child by its raw name), or null. */
	IDescriptor<D> getDirectChild(String name);

	/** The child of that name, else the wildcard child, or null. */
	IDescriptor<D> resolveDirectChild(String name);

	DescriptorPath getPath();
}
