package com.ibm.rational.test.lt.execution.stats.store;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounter;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;

/**
 * One value a counter (such as its last, or its value over a time range).
 */
public interface ISingleData {
	Value getValue(ICounter counter) throws PersistenceException;
}
