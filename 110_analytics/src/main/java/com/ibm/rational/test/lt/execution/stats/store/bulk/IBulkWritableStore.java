package com.ibm.rational.test.lt.execution.stats.store.bulk;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;

/**
 * A store written in pieces of serialized writes (see StatsRecords), numbered in order.
 */
public interface IBulkWritableStore {
	void write(String data, long sequenceIndex) throws PersistenceException;

	void close() throws PersistenceException;
}
