package com.ibm.rational.test.lt.execution.stats.descriptor.override;

/**
 * What the writers of a session declare of its folders and counters, beyond the static descriptors.
 */
public interface IOverrideDefinition {
}
