package com.ibm.rational.test.lt.execution.stats.store;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.store.time.TimeBand;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounter;
import com.ibm.rational.test.lt.execution.stats.store.value.Observation;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIterator;

/**
 * The observations of a raw store.
 */
public interface IRawData {
	ClosableIterator<? extends Observation> getObservations(ICounter counter) throws PersistenceException;

	/** The observations within the band (its end excluded). */
	ClosableIterator<? extends Observation> getObservations(ICounter counter, TimeBand band) throws PersistenceException;

	/** From the first observation to the last; includeMutable: whether the last, still open, second counts. */
	TimeBand getObservationsTimeBand(boolean includeMutable) throws PersistenceException;
}
