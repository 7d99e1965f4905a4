package com.ibm.rational.test.lt.execution.stats.store.write;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;

/**
 * A raw store that holds what is written until it is flushed.
 */
public interface IFlushableWritableRawStatsStore extends IWritableRawStatsStore {
	void flush() throws PersistenceException;
}
