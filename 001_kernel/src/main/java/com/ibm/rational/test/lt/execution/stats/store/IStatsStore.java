package com.ibm.rational.test.lt.execution.stats.store;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;

import java.io.Closeable;

/**
 * A statistics store open for reading: its counter tree; closed once read.
 */
public interface IStatsStore extends Closeable {
	ICounterTree getTree();

	@Override
	void close() throws PersistenceException;
}
