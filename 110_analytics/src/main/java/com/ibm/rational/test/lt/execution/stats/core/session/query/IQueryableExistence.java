package com.ibm.rational.test.lt.execution.stats.core.session.query;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.store.IRescalablePacedStore;

import java.util.List;

/**
 * Which of some counters exist in the queried sources.
 */
public interface IQueryableExistence {
	/** The counters, as static counter paths. */
	IQueryableExistence countersAsString(List<String> counters);

	List<String> getCounters();

	IRescalablePacedStore openStore() throws PersistenceException;
}
