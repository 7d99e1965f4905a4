package com.ibm.rational.test.lt.execution.stats.store.write;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.store.convert.IDescriptorDeclarer;

/**
 * A statistics store being written.
 */
public interface IWritableStatsStore {
	/** Where the writer declares the counters that the static descriptors lack. */
	IDescriptorDeclarer getDescriptorDeclarer();

	void close() throws PersistenceException;
}
