package com.ibm.rational.test.lt.execution.stats.store.convert;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.DescriptorPath;
import com.ibm.rational.test.lt.execution.stats.descriptor.override.ICounterOverrideDefinition;

/**
 * Takes the declarations of counters that a writer makes at run time.
 */
public interface IDescriptorDeclarer {
	void addCounterDefinition(DescriptorPath path, ICounterOverrideDefinition definition) throws PersistenceException;
}
