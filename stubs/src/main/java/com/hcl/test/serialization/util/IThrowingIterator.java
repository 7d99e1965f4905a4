// Stand-in for the maker's serialization library (com.hcl.test.serialization): an iterator whose
// reads may fail with E.
package com.hcl.test.serialization.util;

public interface IThrowingIterator<T, E extends Exception> {
	boolean hasNext() throws E;

	T next() throws E;
}
