package com.ibm.rational.test.lt.execution.results.data.collections;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of the results model's objects.
 */
public class ResultsList<T> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;

	public ResultsList() {
		super();
	}

	/** The elements of a collection (a JSON array of them), in its order. */
	@SuppressWarnings("unchecked")
	public ResultsList(Collection<?> values) {
		super((Collection<T>) values);
	}
}
