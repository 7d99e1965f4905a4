package com.ibm.rational.test.lt.execution.stats.store.query.input;

import com.ibm.rational.test.lt.execution.stats.descriptor.core.DescriptorPath;

import java.util.List;

/**
 * The counters that a query asks for, by descriptor path (wildcards standing for every instance).
 */
public interface IDataStoreQuery {
	List<DescriptorPath> getQueries();
}
