package com.ibm.rational.test.lt.execution.stats.store.query;

import java.util.Map;

/**
 * Which of the queried counters exist.
 */
public interface IExistenceQueryStore {
	Map<String, Boolean> getExistence();
}
