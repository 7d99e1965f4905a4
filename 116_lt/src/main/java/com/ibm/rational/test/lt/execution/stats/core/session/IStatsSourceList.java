package com.ibm.rational.test.lt.execution.stats.core.session;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.store.IRescalablePacedStore;

import java.util.List;

/**
 * The sources of a session, and the store of all their statistics.
 */
public interface IStatsSourceList {
	List<IStatsSource> getSources();

	IStatsSource getSource(String id);

	/** The paced store of all the sources; to close once read. */
	IRescalablePacedStore openStatsStore() throws PersistenceException;
}
