package com.ibm.rational.test.lt.execution.stats.core.session.query;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.store.query.input.IDataStoreQuery;

/**
 * The data of some sources of a session, to query.
 */
public interface IQueryableSource {
	IQueryableData dataQuery(IDataStoreQuery query) throws PersistenceException;

	IQueryableExistence newExistenceQuery();
}
