package com.ibm.rational.test.lt.execution.stats.store;

import com.ibm.rational.test.lt.execution.stats.store.tree.ICounterFolder;

/**
 * The counters of a store, by folder.
 */
public interface ICounterTree {
	ICounterFolder getRoot();
}
