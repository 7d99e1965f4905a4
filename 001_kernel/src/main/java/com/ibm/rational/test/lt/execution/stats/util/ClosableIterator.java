package com.ibm.rational.test.lt.execution.stats.util;

import com.hcl.test.serialization.util.IThrowingIterator;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;

/**
 * An iterator over stored data, whose reads may fail, to close once read.
 */
public interface ClosableIterator<T> extends IThrowingIterator<T, PersistenceException> {
	@Override
	boolean hasNext() throws PersistenceException;

	@Override
	T next() throws PersistenceException;

	void close();
}
