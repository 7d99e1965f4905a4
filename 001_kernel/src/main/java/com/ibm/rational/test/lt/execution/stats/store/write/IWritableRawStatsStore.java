package com.ibm.rational.test.lt.execution.stats.store.write;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;

/**
 * A statistics store written at the raw level: folders and counters (a null parent is the root),
 * named or standing for a term, dictionaries of terms (a null parent is the top), and observations
 * of a counter at a time (ms).
 */
public interface IWritableRawStatsStore extends IWritableStatsStore {
	ICounterFolderHandle addCounterFolder(String name, ICounterFolderHandle parent) throws PersistenceException;

	ICounterFolderHandle addCounterFolder(ITermHandle term, ICounterFolderHandle parent) throws PersistenceException;

	ICounterHandle addCounter(String name, AggregationType type, ICounterFolderHandle parent) throws PersistenceException;

	ICounterHandle addCounter(ITermHandle term, AggregationType type, ICounterFolderHandle parent) throws PersistenceException;

	IDictionaryHandle addDictionary(String name, IDictionaryHandle parent) throws PersistenceException;

	ITermHandle addTerm(String name, IDictionaryHandle dictionary, ITermHandle parent) throws PersistenceException;

	void addObservation(long time, Value value, ICounterHandle counter) throws PersistenceException;
}
