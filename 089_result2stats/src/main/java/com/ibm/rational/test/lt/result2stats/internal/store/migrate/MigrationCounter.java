package com.ibm.rational.test.lt.result2stats.internal.store.migrate;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.store.write.ICounterHandle;
import com.ibm.rational.test.lt.execution.stats.store.write.IWritableStatsStore;

/**
 * A logical placeholder between a SD descriptor and a Stats counter
 */
public class MigrationCounter extends
		MigrationCounterElement<ICounterHandle> {

	/**
	 * Create a new counter and register it in the store.
	 * @throws PersistenceException 
	 */
	protected MigrationCounter(String name, AggregationType type, MigrationFolder parent, IWritableStatsStore store) throws PersistenceException {
		// The store counter is created before this object exists. If addCounter throws, no
		// MigrationCounter is built and createCounter does not list one.
		super(parent, name, store.addCounter(name, type, parent.handle));
	}

	/**
	 * Create a new counter for a term and register it in the store.
	 * @throws PersistenceException 
	 */
	protected MigrationCounter(MigrationTerm term,
			AggregationType type, MigrationFolder parent, IWritableStatsStore store) throws PersistenceException {
		// Same as above, but the counter is named by the term's store handle instead of a raw
		// name.
		super(parent, term, store.addCounter(term.handle, type, parent.handle));

	}

	
}
