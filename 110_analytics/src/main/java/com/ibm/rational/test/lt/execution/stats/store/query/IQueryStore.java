package com.ibm.rational.test.lt.execution.stats.store.query;

import com.ibm.rational.test.lt.execution.stats.store.IStatsStore;

/**
 * The result of a query: the counters found, with their data.
 */
public interface IQueryStore<D> extends IStatsStore {
	D getData();
}
