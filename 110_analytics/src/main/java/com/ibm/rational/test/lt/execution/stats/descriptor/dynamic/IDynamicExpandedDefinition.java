package com.ibm.rational.test.lt.execution.stats.descriptor.dynamic;

/**
 * A node added below a counter for one component of its values (see ICounterComponentDefinition).
 */
public interface IDynamicExpandedDefinition extends IDynamicCounterDefinition {
}
