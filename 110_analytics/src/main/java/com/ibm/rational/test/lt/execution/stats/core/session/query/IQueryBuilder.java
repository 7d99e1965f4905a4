package com.ibm.rational.test.lt.execution.stats.core.session.query;

/**
 * Builds the queries of a session's data.
 */
public interface IQueryBuilder {
	ISourcesQueryBuilder sources();

	interface ISourcesQueryBuilder {
		/** The sources to query: their ids separated by ',' (null: all of them). */
		IQueryableSource spec(String sources);
	}
}
