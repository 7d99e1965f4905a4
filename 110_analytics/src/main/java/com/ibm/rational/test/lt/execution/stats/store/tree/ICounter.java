package com.ibm.rational.test.lt.execution.stats.store.tree;

import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;

/**
 * A counter of a store.
 */
public interface ICounter extends ICounterTreeElement {
	AggregationType getType();
}
