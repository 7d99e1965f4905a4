/*
 * Adapts data already in memory to ClosableIterator: either an iterator with nothing in it, or a
 * wrapper that passes each call to a java.util.Iterator; neither holds anything to release, so
 * close does nothing.
 */
package com.ibm.rational.test.lt.execution.stats.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Closable iterators over what is already in memory.
 */
public final class ClosableIteratorUtil {
	private ClosableIteratorUtil() {
	}

	public static <T> ClosableIterator<T> emptyIterator() {
		return new ClosableIterator<T>() {
			public boolean hasNext() {
				return false;
			}

			public T next() {
				// There is never an element, so next fails as the Iterator contract requires.
				throw new NoSuchElementException();
			}

			public void close() {
			}
		};
	}

	public static <T> ClosableIterator<T> fromIterator(final Iterator<? extends T> it) {
		return new ClosableIterator<T>() {
			public boolean hasNext() {
				return it.hasNext();
			}

			public T next() {
				// Exceptions of the wrapped iterator, such as NoSuchElementException at its end,
				// reach the caller as they are.
				return it.next();
			}

			public void close() {
			}
		};
	}
}
