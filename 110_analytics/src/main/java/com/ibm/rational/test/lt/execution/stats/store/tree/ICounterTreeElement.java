package com.ibm.rational.test.lt.execution.stats.store.tree;

/**
 * A folder or a counter of a counter tree.
 */
public interface ICounterTreeElement {
	String getName();

	ICounterFolder getParent();
}
