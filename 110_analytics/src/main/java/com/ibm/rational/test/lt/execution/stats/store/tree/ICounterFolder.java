package com.ibm.rational.test.lt.execution.stats.store.tree;

import java.util.List;

/**
 * A folder of counters; the root's name is empty.
 */
public interface ICounterFolder extends ICounterTreeElement {
	ICounterFolder getChild(String name);

	List<? extends ICounterFolder> getChildren();

	ICounter getCounter(String name);

	List<? extends ICounter> getCounters();
}
