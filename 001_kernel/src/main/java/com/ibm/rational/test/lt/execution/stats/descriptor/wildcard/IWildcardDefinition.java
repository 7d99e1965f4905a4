package com.ibm.rational.test.lt.execution.stats.descriptor.wildcard;

/**
 * The definition of a node of a wildcard tree: the dictionary of the terms that a wildcard
 * descriptor takes. The tree nests dictionaries as their wildcards nest.
 */
public interface IWildcardDefinition {
	/** The dictionary's name. */
	String getDictionary();
}
