package com.ibm.rational.test.lt.execution.stats.store;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.store.time.IPaceTimeReference;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounter;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;
import com.ibm.rational.test.lt.execution.stats.util.ClosableIterator;

/**
 * The values of a paced store: value i of a counter is its value over interval i.
 */
public interface IPacedData {
	/** The number of intervals; includeMutable: whether the last one, still open, counts. */
	long getObservationsCount(boolean includeMutable);

	IPaceTimeReference getTimeReference();

	IScale getScale();

	/** The value over interval index, or null when the counter has none there. */
	Value getValue(ICounter counter, long index) throws PersistenceException;

	/** count values from interval from (a null for an interval without a value). */
	ClosableIterator<? extends Value> getValues(ICounter counter, long from, long count) throws PersistenceException;
}
