package com.ibm.rational.wvcm.ri.impl;

import java.util.List;

import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;

/**
 * Walks the results of an operation on several resources, in order. A result that is a failure
 * is thrown when it is reached, so the results before and after it stay available.
 */
public class ResponseIteratorImpl<T> implements ResourceList.ResponseIterator<T> {

	private final List<Object> _results;
	private int _next;

	public ResponseIteratorImpl(List<Object> results) {
		_results = results;
	}

	public boolean hasNext() {
		return _results != null && _next < _results.size();
	}

	@SuppressWarnings("unchecked")
	public T next() throws WvcmException {
		Object result = _results.get(_next++);
		if (result instanceof WvcmException) {
			throw (WvcmException) result;
		}
		return (T) result;
	}

	/** Drops the results not yet walked. */
	public void release() {
		if (_results != null) {
			_next = _results.size();
		}
	}
}
