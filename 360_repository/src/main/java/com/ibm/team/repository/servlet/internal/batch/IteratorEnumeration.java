package com.ibm.team.repository.servlet.internal.batch;

import java.util.Enumeration;
import java.util.Iterator;

/** The elements of an iterator, as the servlet API's enumerations give them. */
class IteratorEnumeration<T> implements Enumeration<T> {

	private final Iterator<T> iterator;

	IteratorEnumeration(Iterator<T> iterator) {
		this.iterator = iterator;
	}

	public boolean hasMoreElements() {
		return iterator.hasNext();
	}

	public T nextElement() {
		return iterator.next();
	}
}
