package com.ibm.rational.test.lt.execution.results.data.collections;

import java.util.Arrays;
import java.util.Collection;

import org.eclipse.emf.common.util.BasicEList;

/**
 * A list of the results model's objects (an EMF list, as the report-view model hands them on).
 */
public class ResultsList<T> extends BasicEList<T> {
	private static final long serialVersionUID = 1L;

	public ResultsList() {
		super();
	}

	/** The elements of a collection (a JSON array of them), in its order. */
	@SuppressWarnings("unchecked")
	public ResultsList(Collection<?> values) {
		super((Collection<T>) values);
	}

	/** A list of the one element. */
	public ResultsList(T value) {
		super();
		add(value);
	}

	/** The elements of an array, in its order. */
	public ResultsList(T[] values) {
		super(Arrays.asList(values));
	}

	/** The indexes at which the object stands: [a, *, b, *] and "*" give 1 and 3. */
	public ResultsList<Integer> indexesOfObject(Object object) {
		ResultsList<Integer> indexes = new ResultsList<Integer>();
		for (int i = 0; i < size(); i++) {
			if (object.equals(get(i)))
				indexes.add(i);
		}
		return indexes;
	}
}
