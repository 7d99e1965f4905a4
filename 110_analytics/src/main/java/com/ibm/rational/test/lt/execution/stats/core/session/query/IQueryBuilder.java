package com.ibm.rational.test.lt.execution.stats.core.session.query;

/**
 * Builds the queries of a session's data.
 */
public interface IQueryBuilder {
	ISourcesQueryBuilder sources();

	/** A query of the data of all the session's sources. */
	default DataQuery newDataQuery() {
		return new DataQuery(this);
	}

	interface ISourcesQueryBuilder {
		/** The sources to query: their ids separated by ',' (null: all of them). */
		IQueryableSource spec(String sources);
	}
}
