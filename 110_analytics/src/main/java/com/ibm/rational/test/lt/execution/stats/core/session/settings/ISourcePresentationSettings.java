package com.ibm.rational.test.lt.execution.stats.core.session.settings;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;

import java.util.List;

/**
 * How a user shows one presentation of a source: the counters kept.
 */
public interface ISourcePresentationSettings {
	List<String> getFilter();

	void setFilter(List<String> filter) throws PersistenceException;
}
