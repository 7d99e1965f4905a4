package com.ibm.rational.test.lt.execution.stats.core.session.query;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.store.IRescalablePacedStore;
import com.ibm.rational.test.lt.execution.stats.store.query.input.IDataStoreQuery;

/**
 * A query of counters' data: the store of the queried sources, and the counters asked for.
 */
public interface IQueryableData {
	IDataStoreQuery getQuery();

	IRescalablePacedStore openStore() throws PersistenceException;

	/** The time ranges of the queried session. */
	com.ibm.rational.test.lt.execution.stats.core.session.IStatsTimeRangeList getTimeRanges();
}
