package com.ibm.rational.test.lt.execution.stats.descriptor.core;

/**
 * The labels of descriptors in a language: the label of a name (key), else null.
 */
public interface IDescriptorLabelProvider {
	String getLabel(String key);
}
