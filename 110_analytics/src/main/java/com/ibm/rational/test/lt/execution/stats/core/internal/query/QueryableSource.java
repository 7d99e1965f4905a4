/*
 * Checks each comma-separated source name against the session's sources list when it is built,
 * then hands out query objects. Their openStore opens the session's merged store anew on each
 * call. The data query carries the query and the session's time ranges, and the existence query
 * carries its own copy of the counter list.
 */
package com.ibm.rational.test.lt.execution.stats.core.internal.query;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.internal.session.FileStatsSession;
import com.ibm.rational.test.lt.execution.stats.core.session.query.IQueryableData;
import com.ibm.rational.test.lt.execution.stats.core.session.query.IQueryableExistence;
import com.ibm.rational.test.lt.execution.stats.core.session.query.IQueryableSource;
import com.ibm.rational.test.lt.execution.stats.store.IRescalablePacedStore;
import com.ibm.rational.test.lt.execution.stats.store.query.input.IDataStoreQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * The queryable data of a session's sources. A session's store holds all its sources' counters
 * merged, so any sources spec queries that store; a spec naming a source that the session lacks is
 * refused.
 */
public class QueryableSource implements IQueryableSource {
	private final FileStatsSession session;

	public QueryableSource(FileStatsSession session, String sources) {
		this.session = session;
		// A null or empty spec checks nothing. Otherwise "a,b" checks a, then b, and throws on the
		// first unknown name; names are not trimmed, so "a, b" looks up " b".
		if (sources != null && !sources.isEmpty()) {
			for (String s : sources.split(",")) { //$NON-NLS-1$
				if (session.getSourcesList().getSource(s) == null)
					throw new IllegalArgumentException("No source " + s + " in session " + session.getShortId()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	IRescalablePacedStore open() throws PersistenceException {
		// Each call opens a separate store, which the caller owns and must close.
		return session.getSourcesList().openStatsStore();
	}

	public IQueryableData dataQuery(final IDataStoreQuery query) {
		return new IQueryableData() {
			public IDataStoreQuery getQuery() {
				return query;
			}

			public IRescalablePacedStore openStore() throws PersistenceException {
				return open();
			}

			public com.ibm.rational.test.lt.execution.stats.core.session.IStatsTimeRangeList getTimeRanges() {
				return session.getTimeRanges();
			}
		};
	}

	public IQueryableExistence newExistenceQuery() {
		return new IQueryableExistence() {
			private List<String> counters = new ArrayList<String>();

			public IQueryableExistence countersAsString(List<String> c) {
				// Copying means later changes to the caller's list do not change the query.
				counters = new ArrayList<String>(c);
				return this;
			}

			public List<String> getCounters() {
				return counters;
			}

			public IRescalablePacedStore openStore() throws PersistenceException {
				return open();
			}
		};
	}
}
