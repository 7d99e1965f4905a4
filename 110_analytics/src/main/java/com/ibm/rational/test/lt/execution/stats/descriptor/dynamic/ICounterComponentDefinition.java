package com.ibm.rational.test.lt.execution.stats.descriptor.dynamic;

import com.ibm.rational.test.lt.execution.stats.store.value.expand.ComponentType;

/**
 * One component of a counter's values, such as the count of a VALUE counter.
 */
public interface ICounterComponentDefinition extends IDynamicExpandedDefinition {
	ComponentType getComponentType();
}
